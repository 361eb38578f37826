/*
 * Wraps a reply as data with resultCode, sysDt and a bussData object holding a code and a msg. The
 * outer resultCode and the inner code are separate fields at different levels; both read 0 when
 * unfilled, so a missing code looks the same as 0.
 */
package com.solravo.phonefilm2.net.bean;

/**
 * Reply of oot/saveUserInfo; code 0 is success.
 */
public class EditShopUserBean {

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
            private int code;
            private String msg;

            public int getCode() {
                return code;
            }

            public String getMsg() {
                return msg;
            }
        }
    }
}
