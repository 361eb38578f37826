/*
 * Same shape as SysClassOneBean, but the list holds SysClassThreeDB rows.
 */
package com.solravo.phonefilm2.net.bean;

import com.solravo.phonefilm2.net.db.SysClassThreeDB;
import java.util.List;

/**
 * Reply of a class list: the rows as SysClassThreeDB and the server time.
 */
public class SysClassThreeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int resultCode;
        private long sysDt;
        /**
         * Null until filled; getBussData returns this list itself, not a copy, so changes to it
         * show in every holder.
         */
        private List<SysClassThreeDB> bussData;

        public int getResultCode() {
            return resultCode;
        }

        public long getSysDt() {
            return sysDt;
        }

        public List<SysClassThreeDB> getBussData() {
            return bussData;
        }
    }
}
