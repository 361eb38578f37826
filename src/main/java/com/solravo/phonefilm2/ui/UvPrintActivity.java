/*
 * Configures PcPrentActivity for the UV printer through its hooks: the preference keys for the
 * stored address and port, the default port, the scan switch, the upload path, the reply check and
 * the screen title.
 */
package com.solravo.phonefilm2.ui;

import com.solravo.phonefilm2.R;

import org.json.JSONObject;

/**
 * Printing on the UV printer (port 8090): the PC print screen with the UV printer's address
 * ("uvprint_ip"), its LAN scan (/rest/connect) and upload path; the printer answers type
 * "success".
 */
public class UvPrintActivity extends PcPrentActivity {

    @Override
    protected String ipKey() {
        return "uvprint_ip";
    }

    @Override
    protected String portKey() {
        return "uvprint_port";
    }

    @Override
    protected String defaultPort() {
        return "8090";
    }

    @Override
    protected boolean cloudScan() {
        return true;
    }

    @Override
    protected String uploadPath() {
        return "/rest/upload";
    }

    @Override
    protected boolean accepted(JSONObject reply) {
        // optString gives an empty string when "type" is missing, so such a reply is refused, as
        // is any other value. The comparison is case-sensitive.
        return "success".equals(reply.optString("type"));
    }

    @Override
    protected int titleId() {
        return R.string.u_array_uv_print;
    }
}
