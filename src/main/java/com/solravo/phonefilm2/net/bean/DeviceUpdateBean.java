/*
 * Wraps a reply as data with resultCode, sysDt and a list of bussData entries, each giving a name,
 * a fileName and gmtModified. All three are plain Strings, so any date in gmtModified is left to
 * the caller to parse, and fields without a value read as null.
 */
package com.solravo.phonefilm2.net.bean;

import java.util.List;

/**
 * Reply of sysDevice/find_page.
 */
public class DeviceUpdateBean {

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
            private String name;
            private String fileName;
            private String gmtModified;

            public String getName() {
                return name;
            }

            public String getFileName() {
                return fileName;
            }

            public String getGmtModified() {
                return gmtModified;
            }
        }
    }
}
