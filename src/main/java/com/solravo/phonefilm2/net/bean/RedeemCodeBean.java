/*
 * Wraps one reply in two layers: data holds the result code and sysDt, and bussData holds the
 * code, its state string and useNum.
 */
package com.solravo.phonefilm2.net.bean;

/**
 * Reply of a redeem-code look-up; state "n" is unused.
 */
public class RedeemCodeBean {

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
            private String code;
            /**
             * A string that is null until set, so test it as "n".equals(state) to avoid a
             * NullPointerException.
             */
            private String state;
            private int useNum;

            public String getCode() {
                return code;
            }

            public String getState() {
                return state;
            }

            public int getUseNum() {
                return useNum;
            }
        }
    }
}
