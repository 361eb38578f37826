/*
 * Wraps a reply as data with resultCode, sysDt and bussData, here a list of Error items, each with
 * an id and msg. The list reads null, not empty, when it is not filled.
 */
package com.solravo.phonefilm2.net.bean;

import java.util.List;

/**
 * Reply of app/ver24/find_errors_gm: the cut-error reasons.
 */
public class ErrorBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int resultCode;
        private long sysDt;
        private List<Error> bussData;

        public int getResultCode() {
            return resultCode;
        }

        public long getSysDt() {
            return sysDt;
        }

        public List<Error> getBussData() {
            return bussData;
        }
    }
}
