/*
 * Wraps a reply as data with resultCode, sysDt and a list of bussData rows, each pairing a date
 * string with a count. Unlike the payloads of the other beans, the rows have a public no-argument
 * constructor and setters, so code can build or edit them directly.
 */
package com.solravo.phonefilm2.net.bean;

import java.util.List;

/**
 * Reply of the day and month statistics: one row per date with its count.
 */
public class DayStatsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int resultCode;
        private long sysDt;
        private List<BussDataBean> bussData;

        public int getResultCode() {
            return resultCode;
        }

        public long getSysDt() {
            return sysDt;
        }

        public List<BussDataBean> getBussData() {
            return bussData;
        }

        public static class BussDataBean {
            private String date;
            /**
             * Integer rather than int, so an absent count reads as null, not 0, and unboxing it
             * without a check throws.
             */
            private Integer count;

            public BussDataBean() {
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public Integer getCount() {
                return count;
            }

            public void setCount(Integer count) {
                this.count = count;
            }
        }
    }
}
