/*
 * Wraps one reply: data holds a result code, sysDt and a single DetailDB, the same row type that
 * ProductPageBean returns as a list.
 */
package com.solravo.phonefilm2.net.bean;

import com.solravo.phonefilm2.net.db.DetailDB;

/**
 * Reply of product/find_detail: one product and the server time.
 */
public class ProductDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int resultCode;
        private long sysDt;
        /**
         * Null until filled, so check it before use.
         */
        private DetailDB bussData;

        public int getResultCode() {
            return resultCode;
        }

        public long getSysDt() {
            return sysDt;
        }

        public DetailDB getBussData() {
            return bussData;
        }
    }
}
