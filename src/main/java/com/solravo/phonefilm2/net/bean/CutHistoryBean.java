/*
 * Holds one cut record: ids at class levels one to three, the class-two and class-three names in
 * two languages, a cutNum counter and a sort position. The constructor fixes the ids and names,
 * while cutNum and sort start at 0 and are the only values that change afterwards. Being
 * Serializable with only int and String fields, it can go through default Java serialization.
 */
package com.solravo.phonefilm2.net.bean;

import java.io.Serializable;

/**
 * A model the user has cut, kept locally with its cut count.
 */
public class CutHistoryBean implements Serializable {

    private int classOneId;
    private int classTwoId;
    private int classThreeId;
    private String classThreeName;
    private String classThreeEnName;
    private String classTwoName;
    private String classTwoEnName;
    /**
     * Starts at 0 and changes only through setCutNum; sort below likewise holds whatever order
     * callers assign.
     */
    private int cutNum;
    private int sort;

    public CutHistoryBean(int classOneId, int classTwoId, int classThreeId, String classThreeName, String classThreeEnName, String classTwoName, String classTwoEnName) {
        this.classOneId = classOneId;
        this.classTwoId = classTwoId;
        this.classThreeId = classThreeId;
        this.classThreeName = classThreeName;
        this.classThreeEnName = classThreeEnName;
        this.classTwoName = classTwoName;
        this.classTwoEnName = classTwoEnName;
    }

    public int getClassOneId() {
        return classOneId;
    }

    public int getClassTwoId() {
        return classTwoId;
    }

    public int getClassThreeId() {
        return classThreeId;
    }

    public String getClassThreeName() {
        return classThreeName;
    }

    public String getClassThreeEnName() {
        return classThreeEnName;
    }

    public String getClassTwoName() {
        return classTwoName;
    }

    public String getClassTwoEnName() {
        return classTwoEnName;
    }

    public int getCutNum() {
        return cutNum;
    }

    public void setCutNum(int cutNum) {
        this.cutNum = cutNum;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
