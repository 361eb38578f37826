/*
 * Wraps one reply: data holds a result code, sysDt and a boolean answer read through isBussData.
 */
package com.solravo.phonefilm2.net.bean;

/**
 * Reply of sysClassTwo/verify_pwd: whether the password is right.
 */
public class PwdSuccessBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int resultCode;
        private long sysDt;
        /**
         * A primitive boolean, so it is false until set.
         */
        private boolean bussData;

        public int getResultCode() {
            return resultCode;
        }

        public long getSysDt() {
            return sysDt;
        }

        public boolean isBussData() {
            return bussData;
        }
    }
}
