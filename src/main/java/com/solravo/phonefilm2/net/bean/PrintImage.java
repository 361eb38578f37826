/*
 * Wraps a reply as data with resultCode, sysDt and a BussData object holding a state and two
 * counts, printUseCount and printTotalCount. BussData is nested in PrintImage itself, not inside
 * DataBean. Unfilled ints read 0, so a missing state can't be told apart from a state of 0.
 */
package com.solravo.phonefilm2.net.bean;

/**
 * Reply of printer/printImage: state 0 is recorded, with the new counts.
 */
public class PrintImage {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int resultCode;
        private long sysDt;
        private BussData bussData;

        public int getResultCode() {
            return resultCode;
        }

        public long getSysDt() {
            return sysDt;
        }

        public BussData getBussData() {
            return bussData;
        }
    }

    public static class BussData {
        private int state;
        private int printUseCount;
        private int printTotalCount;

        public int getState() {
            return state;
        }

        public int getPrintUseCount() {
            return printUseCount;
        }

        public int getPrintTotalCount() {
            return printTotalCount;
        }
    }
}
