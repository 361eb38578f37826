/*
 * Wraps one reply: data holds a result code, sysDt and a list of DetailDB rows, one per product.
 */
package com.solravo.phonefilm2.net.bean;

import com.solravo.phonefilm2.net.db.DetailDB;
import java.util.List;

/**
 * Reply of product/find_page: the products and the server time.
 */
public class ProductPageBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int resultCode;
        private long sysDt;
        /**
         * Null until filled; the getter returns this list itself rather than a copy.
         */
        private List<DetailDB> bussData;

        public int getResultCode() {
            return resultCode;
        }

        public long getSysDt() {
            return sysDt;
        }

        public List<DetailDB> getBussData() {
            return bussData;
        }
    }
}
