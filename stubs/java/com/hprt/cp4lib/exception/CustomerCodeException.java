package com.hprt.cp4lib.exception;

/** Stand-in for the HPRT CP4 printer SDK customer-code error (device: no SDK is shipped). */
public class CustomerCodeException extends Exception {
    public CustomerCodeException(String message) {
        super(message);
    }
}
