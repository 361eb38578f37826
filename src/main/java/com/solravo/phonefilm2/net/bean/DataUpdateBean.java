/*
 * Wraps a reply as data with only resultCode and sysDt and no payload; unfilled they read 0, and
 * data reads null.
 */
package com.solravo.phonefilm2.net.bean;

/**
 * Reply of offlineData/appOfflineDatas.
 */
public class DataUpdateBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int resultCode;
        private long sysDt;

        public int getResultCode() {
            return resultCode;
        }

        public long getSysDt() {
            return sysDt;
        }
    }
}
