/*
 * A plain mutable holder with a getter and setter for each field. Set every field before sending,
 * since unset strings are null, unset ints are 0 and the flag is false.
 */
package com.solravo.phonefilm2.net.bean;

/**
 * Request body of useRecord/find_user_record2: a time range and a page.
 */
public class UserRecord2Body {

    private boolean useCountDESC;
    /**
     * strTime and endTime are plain strings, and no format is checked here, so the caller must
     * supply what the receiver expects.
     */
    private String strTime;
    private String endTime;
    private int pageIndex;
    private int pageSize;

    public boolean isUseCountDESC() {
        return useCountDESC;
    }

    public void setUseCountDESC(boolean useCountDESC) {
        this.useCountDESC = useCountDESC;
    }

    public String getStrTime() {
        return strTime;
    }

    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
