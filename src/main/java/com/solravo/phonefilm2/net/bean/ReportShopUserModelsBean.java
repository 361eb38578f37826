/*
 * Wraps one report: data holds a result code, sysDt and ReportModel rows of id, nameCn, nameEn and
 * sumcnt. Unlike the other report rows, ReportModel has a constructor, so callers can also build
 * rows themselves.
 */
package com.solravo.phonefilm2.net.bean;

import java.util.List;

/**
 * Reply of oot/reportModels: prints per model of one assistant.
 */
public class ReportShopUserModelsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int resultCode;
        private long sysDt;
        private List<ReportModel> bussData;

        public int getResultCode() {
            return resultCode;
        }

        public long getSysDt() {
            return sysDt;
        }

        public List<ReportModel> getBussData() {
            return bussData;
        }
    }

    public static class ReportModel {
        private String id;
        private String nameCn;
        private String nameEn;
        /**
         * Text, so compare counts only after parsing them: as strings, "9" is greater than "10".
         */
        private String sumcnt;

        /**
         * Stores the four values as given, with no checks, so any of them may be null.
         */
        public ReportModel(String id, String nameCn, String nameEn, String sumcnt) {
            this.id = id;
            this.nameCn = nameCn;
            this.nameEn = nameEn;
            this.sumcnt = sumcnt;
        }

        public String getId() {
            return id;
        }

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
