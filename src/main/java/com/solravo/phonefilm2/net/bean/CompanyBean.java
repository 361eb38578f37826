/*
 * Wraps a reply as data, holding resultCode, sysDt and a bussData object whose only field is the
 * icon string. There are no setters, and a field left unfilled reads as 0 or null, so data and
 * bussData may be null.
 */
package com.solravo.phonefilm2.net.bean;

/**
 * Reply of company/find_in_company: the contact card image.
 */
public class CompanyBean {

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
            private String icon;

            public String getIcon() {
                return icon;
            }
        }
    }
}
