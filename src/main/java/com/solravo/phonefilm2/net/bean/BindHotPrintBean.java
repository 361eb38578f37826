/*
 * Holds one reply in three levels: the outer object wraps data, which carries resultCode, sysDt
 * and the bussData payload. The payload joins a state and msg with a pwd, a totalCount and
 * useCount pair, and several API strings. Only getters exist, so every field stays at its Java
 * default, 0 or null, unless filled by other means, and data and bussData must be checked for null
 * before reading.
 */
package com.solravo.phonefilm2.net.bean;

/**
 * Reply of the thermal-printer calls (oot/bindUser, updatePwd, addRecord); state 0 is success.
 */
public class BindHotPrintBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int resultCode;
        private long sysDt;
        private BussDataBean bussData;

        public int getResultCode() {
            return resultCode;
        }

        public long getSysDt() {
            return sysDt;
        }

        public BussDataBean getBussData() {
            return bussData;
        }

        public static class BussDataBean {
            /**
             * An int, so a reply without a state reads 0, the same as an explicit 0.
             */
            private int state;
            private String msg;
            private String pwd;
            /**
             * Two counts kept side by side; nothing here checks that useCount stays within
             * totalCount.
             */
            private int totalCount;
            private int useCount;
            private String ttoDL;
            private String printApi;
            private String proFilmApi;
            private String xtApi;
            private String xtdzhApi;

            public int getState() {
                return state;
            }

            public String getMsg() {
                return msg;
            }

            public String getPwd() {
                return pwd;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public int getUseCount() {
                return useCount;
            }

            public String getTtoDL() {
                return ttoDL;
            }

            public String getPrintApi() {
                return printApi;
            }

            public String getProFilmApi() {
                return proFilmApi;
            }

            public String getXtApi() {
                return xtApi;
            }

            public String getXtdzhApi() {
                return xtdzhApi;
            }
        }
    }
}
