/*
 * Pairs an id with a sort position; the id is fixed by the constructor, while sort can be changed
 * later through setSort.
 */
package com.solravo.phonefilm2.net.bean;

/**
 * A favourite product kept locally, with its place in the list.
 */
public class PartHistoryBean {

    private int sort;
    private int id;

    public PartHistoryBean(int sort, int id) {
        this.sort = sort;
        this.id = id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getId() {
        return id;
    }
}
