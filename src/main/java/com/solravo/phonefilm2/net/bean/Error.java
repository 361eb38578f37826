/*
 * A plain pair of id and msg strings with getters only; ErrorBean returns a list of these.
 */
package com.solravo.phonefilm2.net.bean;

/**
 * One cut-error reason the user can pick.
 */
public class Error {

    private String id;
    private String msg;

    public String getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }
}
