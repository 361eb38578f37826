/*
 * JSON holder for a reply whose data block carries a result code, a server time and an int
 * bussData. There are no setters, so values arrive only through the private fields. A bussData
 * left unset stays at Java's default, 0.
 */
package com.zh.common.base;

/**
 * Reply whose payload is a number: {data:{resultCode, sysDt, bussData:int}}.
 */
public class CustomIntBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int resultCode;
        private long sysDt;
        private int bussData;

        public int getResultCode() {
            return resultCode;
        }

        public long getSysDt() {
            return sysDt;
        }

        public int getBussData() {
            return bussData;
        }
    }
}
