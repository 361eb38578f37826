/*
 * Holds a parsed reply as nested read-only objects: data wraps a result code, sysDt and a list of
 * BinUpdateBean entries, each a url and a version string.
 */
package com.solravo.phonefilm2.net.bean;

import java.util.List;

/**
 * Reply of printer/binUpgrade: the firmware on offer, if any.
 */
public class PrinterBinUpgradeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int resultCode;
        private long sysDt;
        /**
         * Null until filled, and the getter returns this same list rather than a copy, so callers
         * see and change the stored entries.
         */
        private List<BinUpdateBean> bussData;

        public int getResultCode() {
            return resultCode;
        }

        public long getSysDt() {
            return sysDt;
        }

        public List<BinUpdateBean> getBussData() {
            return bussData;
        }

        public static class BinUpdateBean {
            private String url;
            private String version;

            public String getUrl() {
                return url;
            }

            public String getVersion() {
                return version;
            }
        }
    }
}
