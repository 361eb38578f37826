/*
 * Wraps a reply as data with only resultCode and sysDt and no payload; unfilled values read 0, and
 * data reads null.
 */
package com.solravo.phonefilm2.net.bean;

/**
 * Reply of sysUseConfig/find_in_use.
 */
public class InUseConfigBean {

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
