/*
 * Wraps one page of records. data holds a result code, sysDt, a count and the list of rows. Each
 * row gives three class levels and a product, each name paired with an Eng counterpart, plus
 * gmtCreated. UserRecord2Body carries the time range and the page index and size of the request
 * that this reply answers.
 */
package com.solravo.phonefilm2.net.bean;

import java.util.List;

/**
 * Reply of useRecord/find_user_record2: one page of the cut history; count is the total.
 */
public class RecordBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int resultCode;
        private long sysDt;
        /**
         * Covers all rows, not only those in bussData, so the number of pages follows from it and
         * the page size: 45 rows at a page size of 20 give 3 pages.
         */
        private int count;
        private List<BussDataBean> bussData;

        public int getResultCode() {
            return resultCode;
        }

        public long getSysDt() {
            return sysDt;
        }

        public int getCount() {
            return count;
        }

        public List<BussDataBean> getBussData() {
            return bussData;
        }

        public static class BussDataBean {
            private String classOne;
            private String classOneEng;
            private String classTwo;
            private String classTwoEng;
            private String classThree;
            private String classThreeEng;
            private String product;
            private String productEng;
            /**
             * Kept as a string as received; nothing here parses it.
             */
            private String gmtCreated;

            public String getClassOne() {
                return classOne;
            }

            public String getClassOneEng() {
                return classOneEng;
            }

            public String getClassTwo() {
                return classTwo;
            }

            public String getClassTwoEng() {
                return classTwoEng;
            }

            public String getClassThree() {
                return classThree;
            }

            public String getClassThreeEng() {
                return classThreeEng;
            }

            public String getProduct() {
                return product;
            }

            public String getProductEng() {
                return productEng;
            }

            public String getGmtCreated() {
                return gmtCreated;
            }
        }
    }
}
