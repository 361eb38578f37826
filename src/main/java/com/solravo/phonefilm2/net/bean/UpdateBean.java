package com.solravo.phonefilm2.net.bean;

/**
 * Reply of sysConfig/find_config: the app versions on offer, in UpdateAppBean's form.
 */
public class UpdateBean extends UpdateAppBean {
}
