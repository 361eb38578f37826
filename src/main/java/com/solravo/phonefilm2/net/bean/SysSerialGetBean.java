/*
 * Wraps one reply in two layers: data holds the result code and sysDt, and bussData holds two int
 * codes, status and writeStatus.
 */
package com.solravo.phonefilm2.net.bean;

/**
 * Reply of sysSerial/find_detail.
 */
public class SysSerialGetBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int resultCode;
        private long sysDt;
        private BussDataBean bussData;

        public int getResultCode() {
            return resultCode;
        }

        public long getSysDt() {
            return sysDt;
        }

        public BussDataBean getBussData() {
            return bussData;
        }

        public static class BussDataBean {
            /**
             * Both are primitives, so a field never set reads as 0 and cannot be told apart from a
             * 0 that was sent.
             */
            private int status;
            private int writeStatus;

            public int getStatus() {
                return status;
            }

            public int getWriteStatus() {
                return writeStatus;
            }
        }
    }
}
