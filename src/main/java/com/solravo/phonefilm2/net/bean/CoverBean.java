/*
 * Wraps a reply as data with resultCode, sysDt and a bussData object carrying two icon strings,
 * iconOne and iconTwo. No setters exist, so unfilled fields read as 0 or null; check data and
 * bussData before use.
 */
package com.solravo.phonefilm2.net.bean;

/**
 * Reply of cover/find_in_cover: the two splash pages.
 */
public class CoverBean {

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
            private String iconOne;
            private String iconTwo;

            public String getIconOne() {
                return iconOne;
            }

            public String getIconTwo() {
                return iconTwo;
            }
        }
    }
}
