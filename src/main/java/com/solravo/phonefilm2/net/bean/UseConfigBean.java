/*
 * Wraps one reply: data holds a result code, sysDt and a list of rows, each a name, speed,
 * pressure and state, all strings.
 */
package com.solravo.phonefilm2.net.bean;

import java.util.List;

/**
 * Reply of sysUseConfig/find_page.
 */
public class UseConfigBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int resultCode;
        private long sysDt;
        /**
         * Null until filled; getBussData returns it as is.
         */
        private List<BussDataBean> bussData;

        public int getResultCode() {
            return resultCode;
        }

        public long getSysDt() {
            return sysDt;
        }

        public List<BussDataBean> getBussData() {
            return bussData;
        }

        public static class BussDataBean {
            private String name;
            /**
             * speed and pressure come as strings, so parse them before any arithmetic: "300" + 1
             * gives "3001", not 301.
             */
            private String speed;
            private String pressure;
            private String state;

            public String getName() {
                return name;
            }

            public String getSpeed() {
                return speed;
            }

            public String getPressure() {
                return pressure;
            }

            public String getState() {
                return state;
            }
        }
    }
}
