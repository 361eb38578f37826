/*
 * JSON holder for a reply whose data block carries a result code, a server time and a boolean
 * bussData. There are no setters, so values arrive only through the private fields. A bussData
 * left unset stays at Java's default, false.
 */
package com.zh.common.base;

/**
 * Reply whose payload is a yes/no: {data:{resultCode, sysDt, bussData:boolean}}.
 */
public class CustomBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int resultCode;
        private long sysDt;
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
