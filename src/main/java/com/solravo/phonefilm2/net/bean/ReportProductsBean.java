/*
 * Wraps one report: data holds a result code, sysDt and a list of ReportProduct rows, each with
 * nameCn, nameEn and sumcnt. ReportProduct sits beside DataBean rather than inside it.
 */
package com.solravo.phonefilm2.net.bean;

import java.util.List;

/**
 * Reply of oot/reportProducts: prints per product.
 */
public class ReportProductsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int resultCode;
        private long sysDt;
        private List<ReportProduct> bussData;

        public int getResultCode() {
            return resultCode;
        }

        public long getSysDt() {
            return sysDt;
        }

        public List<ReportProduct> getBussData() {
            return bussData;
        }
    }

    public static class ReportProduct {
        private String nameCn;
        private String nameEn;
        /**
         * A string, not a number, so parse it before adding or sorting counts: as text, "9" sorts
         * after "10".
         */
        private String sumcnt;

        public String getNameCn() {
            return nameCn;
        }

        public String getNameEn() {
            return nameEn;
        }

        public String getSumcnt() {
            return sumcnt;
        }
    }
}
