package com.hprt.cp4lib.data;

/** Stand-in for the HPRT CP4 printer SDK command result: code -61 carries a list of ErrStatus (device: no SDK is shipped). */
public class ResultData {
    public static final int CMD_PRINTER_ERROR = -61;

    private final int code;
    private final Object data;

    public ResultData(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
