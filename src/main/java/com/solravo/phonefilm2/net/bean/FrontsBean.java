/*
 * Wraps a reply as data with resultCode, sysDt and a list of FrontBean entries. Each entry joins
 * fixed values, id, name, dl and sort, with local state: dlPath and download, set through the
 * constructor and later setters, plus select and downloading, which start false. The setters touch
 * only that local state, so the same objects can be updated in place as it changes.
 */
package com.solravo.phonefilm2.net.bean;

import java.util.List;

/**
 * Reply of app/ver24/fronts: the fonts for cut text; dl is the font file to fetch.
 */
public class FrontsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int resultCode;
        private long sysDt;
        private List<FrontBean> bussData;

        public int getResultCode() {
            return resultCode;
        }

        public long getSysDt() {
            return sysDt;
        }

        public List<FrontBean> getBussData() {
            return bussData;
        }
    }

    /**
     * A static nested class, so entries can be built on their own with the public constructor,
     * without any FrontsBean.
     */
    public static class FrontBean {
        private String id;
        private String name;
        private String dl;
        private int sort;
        private String dlPath;
        private boolean download;
        /**
         * Both start false; only their setters change them.
         */
        private boolean select;
        private boolean downloading;

        public FrontBean(String id, String name, String dl, int sort, String dlPath, boolean download) {
            this.id = id;
            this.name = name;
            this.dl = dl;
            this.sort = sort;
            this.dlPath = dlPath;
            this.download = download;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDl() {
            return dl;
        }

        public int getSort() {
            return sort;
        }

        public String getDlPath() {
            return dlPath;
        }

        public void setDlPath(String dlPath) {
            this.dlPath = dlPath;
        }

        public boolean isDownload() {
            return download;
        }

        public void setDownload(boolean download) {
            this.download = download;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public boolean isDownloading() {
            return downloading;
        }

        public void setDownloading(boolean downloading) {
            this.downloading = downloading;
        }
    }
}
