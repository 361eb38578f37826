/*
 * Wraps one reply: data holds a result code, sysDt and banner rows of detailIcon and sort. The
 * rows are Comparable, so a caller can order them with a plain sort call.
 */
package com.solravo.phonefilm2.net.bean;

import java.util.List;

/**
 * Reply of sysBanner/find_page: the home banners, ordered by sort.
 */
public class SysBannerBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int resultCode;
        private long sysDt;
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

        public static class BussDataBean implements Comparable<BussDataBean> {
            private String detailIcon;
            private int sort;

            public String getDetailIcon() {
                return detailIcon;
            }

            public int getSort() {
                return sort;
            }

            
            @Override
            public int compareTo(BussDataBean other) {
                // Orders ascending by sort, so sorts 3 and 1 put the 1 first. Integer.compare
                // cannot overflow the way a subtraction could, and equal sorts return 0.
                return Integer.compare(sort, other.sort);
            }
        }
    }
}
