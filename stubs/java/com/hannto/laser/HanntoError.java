package com.hannto.laser;

/** Stand-in for the Hannto Avocado printer SDK error (device: no SDK is shipped). */
public class HanntoError {
    private final int code;
    private final String message;

    public HanntoError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
