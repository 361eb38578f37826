/*
 * Wraps one reply in two layers. data holds the result code and sysDt, and bussData holds a
 * message with printTotalCount and printUseCount, the same fields PrinterInfo carries.
 */
package com.solravo.phonefilm2.net.bean;

/**
 * Reply of a print-count recharge: the message and the new totals.
 */
public class RechargePrintCode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int resultCode;
        private long sysDt;
        /**
         * Null until filled, so read getBussData once and check it before reading the counts.
         */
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
            private String msg;
            /**
             * Primitives, so an unset count reads as 0.
             */
            private int printTotalCount;
            private int printUseCount;

            public String getMsg() {
                return msg;
            }

            public int getPrintTotalCount() {
                return printTotalCount;
            }

            public int getPrintUseCount() {
                return printUseCount;
            }
        }
    }
}
