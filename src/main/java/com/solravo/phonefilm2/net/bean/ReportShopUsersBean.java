/*
 * Wraps one report: data holds a result code, sysDt and a list of ReportShopUser rows, each with
 * shopUserId, name and sumcnt.
 */
package com.solravo.phonefilm2.net.bean;

import java.util.List;

/**
 * Reply of oot/reportShopUsers: prints per assistant.
 */
public class ReportShopUsersBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int resultCode;
        private long sysDt;
        private List<ReportShopUser> bussData;

        public int getResultCode() {
            return resultCode;
        }

        public long getSysDt() {
            return sysDt;
        }

        /**
         * Null until filled; the list itself is returned.
         */
        public List<ReportShopUser> getBussData() {
            return bussData;
        }
    }

    public static class ReportShopUser {
        private String shopUserId;
        private String name;
        /**
         * Text, not a number, so parse it before totalling: joining "3" and "4" as strings gives
         * "34".
         */
        private String sumcnt;

        public String getShopUserId() {
            return shopUserId;
        }

        public String getName() {
            return name;
        }

        public String getSumcnt() {
            return sumcnt;
        }
    }
}
