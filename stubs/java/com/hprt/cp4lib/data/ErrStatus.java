package com.hprt.cp4lib.data;

/** Stand-in for the HPRT CP4 printer SDK printer error entry (device: no SDK is shipped). */
public class ErrStatus {
    private final int code;
    private final String msg;

    public ErrStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
