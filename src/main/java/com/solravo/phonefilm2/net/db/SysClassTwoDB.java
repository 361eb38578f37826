/*
 * Room entity for the SysClassTwoDB table, with the same column set as SysClassThreeDB: Integer
 * id, sort and isLock plus String columns, accessed through getters and setters. equals treats two
 * objects as the same row version when their ids match by value and gmtModified and show agree.
 * hashCode folds in exactly those three fields. Names, icon, classOneId, classTwoId, sort and
 * isLock can all differ between equal objects.
 */
package com.solravo.phonefilm2.net.db;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "SysClassTwoDB", indices = {})
public class SysClassTwoDB implements Serializable {

    @ColumnInfo(name = "sort")
    private Integer sort = 0;

    // Starts at 0. The intValue calls in equals need both this id and the other object's id to be
    // non-null.
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    private Integer id = 0;

    @ColumnInfo(name = "classOneId")
    private String classOneId;

    @ColumnInfo(name = "classTwoId")
    private String classTwoId;

    @ColumnInfo(name = "chinaName")
    private String chinaName;

    @ColumnInfo(name = "englishName")
    private String englishName;

    @ColumnInfo(name = "icon")
    private String icon;

    @ColumnInfo(name = "gmtModified")
    private String gmtModified;

    @ColumnInfo(name = "isLock")
    private Integer isLock = 0;

    // show takes part in equals and hashCode. Changing it on an object already held in a HashSet,
    // or used as a HashMap key, leaves that object in the wrong bucket.
    @ColumnInfo(name = "show")
    private String show;


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || (getClass() != obj.getClass())) {
            return false;
        }
        SysClassTwoDB f = (SysClassTwoDB) obj;

        // Ids are unboxed before comparing, so two separate Integer objects holding 500 still
        // match. A null on only one side of gmtModified or show makes the objects unequal, while
        // null on both sides counts as a match.
        if (f.getId().intValue() == this.id.intValue()) {
            if ((f.gmtModified != null || this.gmtModified != null)) {
                if (f.gmtModified == null) {
                    return false;
                }

                if (gmtModified == null) {
                    return false;
                }

                if (!gmtModified.equals(f.gmtModified)) {
                    return false;
                }
            }

            if ((f.show != null || this.show != null)) {
                if (f.show == null) {
                    return false;
                }

                if (show == null) {
                    return false;
                }

                if (!show.equals(f.show)) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals checks. Example: id 7 with gmtModified and
        // show null gives 31 * (31 * 7 + 0) + 0 = 6727.
        int result = id != null ? id.intValue() : 0;
        result = 31 * result + (gmtModified != null ? gmtModified.hashCode() : 0);
        result = 31 * result + (show != null ? show.hashCode() : 0);
        return result;
    }

    public String getChinaName() {
        return chinaName;
    }

    public String getClassOneId() {
        return classOneId;
    }

    public String getClassTwoId() {
        return classTwoId;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public String getIcon() {
        return icon;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIsLock() {
        return isLock;
    }

    public String getShow() {
        return show;
    }

    public Integer getSort() {
        return sort;
    }

    public void setChinaName(String chinaName) {
        this.chinaName = chinaName;
    }

    public void setClassOneId(String classOneId) {
        this.classOneId = classOneId;
    }

    public void setClassTwoId(String classTwoId) {
        this.classTwoId = classTwoId;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsLock(Integer isLock) {
        this.isLock = isLock;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    // Prints id, the class ids, names, icon and isLock. gmtModified, show and sort are left out,
    // even though the first two decide equality.
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SysClassTwoDB{");
        sb.append("id=").append(id);
        sb.append(", classOneId='").append(classOneId).append('\'');
        sb.append(", classTwoId=").append(classTwoId);
        sb.append(", chinaName='").append(chinaName).append('\'');
        sb.append(", englishName='").append(englishName).append('\'');
        sb.append(", icon='").append(icon).append('\'');
        sb.append(", isLock=").append(isLock);
        sb.append('}');
        return sb.toString();
    }
}
