/*
 * Same shape as SysClassOneBean, with SysClassTwoDB as the row type.
 */
package com.solravo.phonefilm2.net.bean;

import com.solravo.phonefilm2.net.db.SysClassTwoDB;
import java.util.List;

/**
 * Reply of a class list: the rows as SysClassTwoDB and the server time.
 */
public class SysClassTwoBean {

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
        private List<SysClassTwoDB> bussData;

        public int getResultCode() {
            return resultCode;
        }

        public long getSysDt() {
            return sysDt;
        }

        public List<SysClassTwoDB> getBussData() {
            return bussData;
        }
    }
}
