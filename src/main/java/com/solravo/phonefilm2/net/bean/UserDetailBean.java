/*
 * Wraps one account reply in two layers. data holds the result code and sysDt. bussData holds
 * agent and serial ids, the print and cut counters, cutType with a start and an end number, and
 * the strings photoPrint, serialType and config. Nothing here can change them.
 */
package com.solravo.phonefilm2.net.bean;

/**
 * Reply of user/find_detail: the account, its cut and print counters and its settings.
 */
public class UserDetailBean {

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
            private String agentClassName;
            private String agentId;
            private String serialId;
            /**
             * Primitive counters read 0 when never set, so an unfilled reply shows as an empty
             * balance rather than as an error.
             */
            private int printBalanceCount;
            private int printTotalCount;
            private int useCount;
            private int mayUseCount;
            private String cutType;
            /**
             * Longs, so keep them as long: narrowing to int would cut any value above 2147483647.
             */
            private long cutStartTimeNum;
            private long cutEndTimeNum;
            private int cutOffNum;
            private int cutTotalNum;
            private String photoPrint;
            private String serialType;
            /**
             * The only boxed field, so it is null when unset. Unboxing null in a condition throws
             * NullPointerException, so test it with Boolean.TRUE.equals(getPrintEnabled()).
             */
            private Boolean printEnabled;
            /**
             * A raw string; any structure inside it is left for callers to parse.
             */
            private String config;

            public String getAgentClassName() {
                return agentClassName;
            }

            public String getAgentId() {
                return agentId;
            }

            public String getSerialId() {
                return serialId;
            }

            public int getPrintBalanceCount() {
                return printBalanceCount;
            }

            public int getPrintTotalCount() {
                return printTotalCount;
            }

            public int getUseCount() {
                return useCount;
            }

            public int getMayUseCount() {
                return mayUseCount;
            }

            public String getCutType() {
                return cutType;
            }

            public long getCutStartTimeNum() {
                return cutStartTimeNum;
            }

            public long getCutEndTimeNum() {
                return cutEndTimeNum;
            }

            public int getCutOffNum() {
                return cutOffNum;
            }

            public int getCutTotalNum() {
                return cutTotalNum;
            }

            public String getPhotoPrint() {
                return photoPrint;
            }

            public String getSerialType() {
                return serialType;
            }

            public Boolean getPrintEnabled() {
                return printEnabled;
            }

            public String getConfig() {
                return config;
            }
        }
    }
}
