/*
 * Wraps a reply as data with resultCode, sysDt and a list of BussData entries. Each entry holds
 * two ids, sid as a long and id as an int, plus a type, names and icons in English and Chinese, a
 * sort value and an agentId string. Values come from the constructor or from filling the fields,
 * and no method here changes them afterwards, since there are no setters.
 */
package com.solravo.phonefilm2.net.bean;

import java.util.List;

/**
 * Reply of the home categories: the left menu entries, ordered by sort.
 */
public class HomeCategoryBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int resultCode;
        private long sysDt;
        private List<BussData> bussData;

        public int getResultCode() {
            return resultCode;
        }

        public long getSysDt() {
            return sysDt;
        }

        public List<BussData> getBussData() {
            return bussData;
        }
    }

    public static class BussData {
        private long sid;
        private String type;
        private String nameEn;
        private String nameCn;
        private String iconEn;
        private String iconCn;
        /**
         * Only stored; nothing in this class orders entries by it.
         */
        private int sort;
        private int id;
        private String agentId;

        public BussData(long sid, String type, String nameEn, String nameCn, String iconEn, String iconCn, int sort, int id, String agentId) {
            this.sid = sid;
            this.type = type;
            this.nameEn = nameEn;
            this.nameCn = nameCn;
            this.iconEn = iconEn;
            this.iconCn = iconCn;
            this.sort = sort;
            this.id = id;
            this.agentId = agentId;
        }

        public long getSid() {
            return sid;
        }

        public String getType() {
            return type;
        }

        public String getNameEn() {
            return nameEn;
        }

        public String getNameCn() {
            return nameCn;
        }

        public String getIconEn() {
            return iconEn;
        }

        public String getIconCn() {
            return iconCn;
        }

        public int getSort() {
            return sort;
        }

        public int getId() {
            return id;
        }

        public String getAgentId() {
            return agentId;
        }
    }
}
