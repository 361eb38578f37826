/*
 * Wraps one reply: data holds a result code, sysDt and a list of rows, each a version, fileName
 * and gmtCreated, all strings. UpdateBean extends this class without adding anything, so both
 * replies share one shape.
 */
package com.solravo.phonefilm2.net.bean;

import java.util.List;

/**
 * App versions on offer.
 */
public class UpdateAppBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int resultCode;
        private long sysDt;
        private List<BussDataBean> bussData;

        public int getResultCode() {
            return resultCode;
        }

        public long getSysDt() {
            return sysDt;
        }

        public List<BussDataBean> getBussData() {
            return bussData;
        }

        public static class BussDataBean {
            /**
             * A string, so comparing versions as text misorders them: "1.10" sorts before "1.9".
             */
            private String version;
            private String fileName;
            private String gmtCreated;

            public String getVersion() {
                return version;
            }

            public String getFileName() {
                return fileName;
            }

            public String getGmtCreated() {
                return gmtCreated;
            }
        }
    }
}
