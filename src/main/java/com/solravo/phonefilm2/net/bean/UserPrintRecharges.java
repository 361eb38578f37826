/*
 * Wraps one reply: data holds a result code, sysDt and RechargeRecord rows, each a useTime string
 * and a useNum count. RechargeRecord sits beside DataBean, not inside it.
 */
package com.solravo.phonefilm2.net.bean;

import java.util.List;

/**
 * Reply of printer/user_print_recharges: the recharge history.
 */
public class UserPrintRecharges {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int resultCode;
        private long sysDt;
        private List<RechargeRecord> bussData;

        public int getResultCode() {
            return resultCode;
        }

        public long getSysDt() {
            return sysDt;
        }

        public List<RechargeRecord> getBussData() {
            return bussData;
        }
    }

    public static class RechargeRecord {
        /**
         * Kept as text, so sorting rows by it as strings orders them by time only if every value
         * has the same fixed-width format.
         */
        private String useTime;
        private int useNum;

        public String getUseTime() {
            return useTime;
        }

        public int getUseNum() {
            return useNum;
        }
    }
}
