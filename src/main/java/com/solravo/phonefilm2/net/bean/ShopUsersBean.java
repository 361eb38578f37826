/*
 * Wraps one reply: data holds a result code, sysDt and a list of ShopUserBean rows, each an id,
 * loginName, userPwd and enable flag. ShopUserBean is a sibling of DataBean, not nested in it.
 */
package com.solravo.phonefilm2.net.bean;

import java.util.List;

/**
 * Reply of oot/shopUsers: the shop assistants; enable 0 is active.
 */
public class ShopUsersBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int resultCode;
        private long sysDt;
        private List<ShopUserBean> bussData;

        public int getResultCode() {
            return resultCode;
        }

        public long getSysDt() {
            return sysDt;
        }

        public List<ShopUserBean> getBussData() {
            return bussData;
        }
    }

    public static class ShopUserBean {
        private String id;
        private String loginName;
        private String userPwd;
        /**
         * A primitive, so a row where it is never set reads as 0, the same value that marks an
         * active user.
         */
        private int enable;

        public String getId() {
            return id;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getUserPwd() {
            return userPwd;
        }

        public int getEnable() {
            return enable;
        }
    }
}
