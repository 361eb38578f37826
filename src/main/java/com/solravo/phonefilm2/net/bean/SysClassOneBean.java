/*
 * Wraps one reply: data holds a result code, sysDt and a list typed as SysClassOneDB, so each row
 * is a SysClassOneDB object. SysClassTwoBean and SysClassThreeBean follow the same pattern with
 * their own row types.
 */
package com.solravo.phonefilm2.net.bean;

import com.solravo.phonefilm2.net.db.SysClassOneDB;
import java.util.List;

/**
 * Reply of a class list: the rows as SysClassOneDB and the server time.
 */
public class SysClassOneBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int resultCode;
        private long sysDt;
        /**
         * Null until filled; getBussData hands back this list itself.
         */
        private List<SysClassOneDB> bussData;

        public int getResultCode() {
            return resultCode;
        }

        public long getSysDt() {
            return sysDt;
        }

        public List<SysClassOneDB> getBussData() {
            return bussData;
        }
    }
}
