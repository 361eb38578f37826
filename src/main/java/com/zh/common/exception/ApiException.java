/*
 * Unchecked exception that carries two codes besides its message, so callers can tell a failed
 * transport from a server-side refusal. The message is what screens show the user, as in
 * UpdateActivity's toasts. Being unchecked, it can pass through callbacks without throws clauses.
 */
package com.zh.common.exception;

/**
 * A failed request: code is the transport's (HTTP status, or -1 when there was no answer),
 * resultCode the server's own result code.
 */
public class ApiException extends RuntimeException {

    private final int code;
    private final int resultCode;

    public ApiException(int code, int resultCode, String message) {
        super(message);
        this.code = code;
        this.resultCode = resultCode;
    }

    public int getCode() {
        return code;
    }

    public int getResultCode() {
        return resultCode;
    }
}
