/*
 * Read-only JSON holder for the reply {data:{resultCode, sysDt, bussData}}, where bussData carries
 * the session id and the account's ids, contact details, serial and cut type, all as strings. Only
 * getters exist, so values come solely from the private fields.
 */
package com.zh.config;

/**
 * Reply of user/code_login: the session and the account it belongs to.
 */
public class UserBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int resultCode;
        private long sysDt;
        /**
         * Nothing here gives a default, so a reply without bussData leaves this null, and the
         * session must be read only after checking it.
         */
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
            private String sessionId;
            private String userId;
            private String email;
            private String mobile;
            private String agentId;
            private String serialId;
            private String serialType;
            private String cutType;

            public String getSessionId() {
                return sessionId;
            }

            public String getUserId() {
                return userId;
            }

            public String getEmail() {
                return email;
            }

            public String getMobile() {
                return mobile;
            }

            public String getAgentId() {
                return agentId;
            }

            public String getSerialId() {
                return serialId;
            }

            public String getSerialType() {
                return serialType;
            }

            public String getCutType() {
                return cutType;
            }
        }
    }
}
