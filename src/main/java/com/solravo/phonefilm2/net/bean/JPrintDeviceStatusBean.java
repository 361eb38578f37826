/*
 * Holds a result with a category string, an int error and a sub_category string, the last spelled
 * with an underscore as it stands. Only getters exist, so result is null until filled and error
 * reads 0 when absent.
 */
package com.solravo.phonefilm2.net.bean;

/**
 * The photo printer's status reply.
 */
public class JPrintDeviceStatusBean {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String category;
        private int error;
        private String sub_category;

        public String getCategory() {
            return category;
        }

        public int getError() {
            return error;
        }

        public String getSub_category() {
            return sub_category;
        }
    }
}
