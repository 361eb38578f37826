/*
 * Room entity for the SysClassOneDB table: an Integer id and sort plus several String columns,
 * read and written through getters and setters. Identity is id plus gmtModified. equals compares
 * exactly those two, and hashCode combines the same two, so the pair stays consistent. The type
 * field lives only on the in-memory object and is not stored.
 */
package com.solravo.phonefilm2.net.db;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "SysClassOneDB", indices = {})
public class SysClassOneDB implements Serializable {

    @ColumnInfo(name = "sort")
    private Integer sort = 0;

    // equals unboxes both ids with intValue, so both must be non-null. The 0 default provides that
    // for objects whose id is never set.
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    private Integer id = 0;

    @ColumnInfo(name = "agentId")
    private String agentId;

    @ColumnInfo(name = "chinaName")
    private String chinaName;

    @ColumnInfo(name = "englishName")
    private String englishName;

    @ColumnInfo(name = "icon")
    private String icon;

    @ColumnInfo(name = "englishIcon")
    private String englishIcon;

    @ColumnInfo(name = "other")
    private String other;

    @ColumnInfo(name = "gmtModified")
    private String gmtModified;

    @ColumnInfo(name = "binVersion")
    private String binVersion;

    // @Ignore keeps this out of the table, so it is null on every row Room loads until setType is
    // called.
    @Ignore
    private String type;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || (getClass() != obj.getClass())) {
            return false;
        }
        SysClassOneDB f = (SysClassOneDB) obj;

        // Ids are compared with intValue because == on boxed Integers compares references. Once
        // the ids match, the result depends only on gmtModified: both null is equal, one null is
        // unequal, otherwise String equality decides.
        if (f.getId().intValue() == this.id.intValue()) {
            if (f.gmtModified == null && this.gmtModified == null) {
                return true;
            }

            if (f.gmtModified == null) {
                return false;
            }

            if (gmtModified == null) {
                return false;
            }

            if (!gmtModified.equals(f.gmtModified)) {
                return false;
            }

            return true;
        }

        return false;
    }

    // Example: id 3 with gmtModified null gives 31 * 3 + 0 = 93. A different gmtModified on the
    // same id changes the hash, matching equals.
    @Override
    public int hashCode() {
        int result = id == null ? 0 : id.intValue();
        return 31 * result + (gmtModified == null ? 0 : gmtModified.hashCode());
    }

    public String getAgentId() {
        return agentId;
    }

    public String getBinVersion() {
        return binVersion;
    }

    public String getChinaName() {
        return chinaName;
    }

    public String getEnglishIcon() {
        return englishIcon;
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

    public String getOther() {
        return other;
    }

    public Integer getSort() {
        return sort;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getType() {
        return type;
    }

    public void setBinVersion(String binVersion) {
        this.binVersion = binVersion;
    }

    public void setChinaName(String chinaName) {
        this.chinaName = chinaName;
    }

    public void setEnglishIcon(String englishIcon) {
        this.englishIcon = englishIcon;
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

    public void setOther(String other) {
        this.other = other;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setType(String type) {
        this.type = type;
    }

    // Prints id, agentId, the two names and the two icons only. sort, other, gmtModified,
    // binVersion and type are not shown.
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SysClassOneDB{");
        sb.append("id=").append(id);
        sb.append(", agentId='").append(agentId).append('\'');
        sb.append(", chinaName='").append(chinaName).append('\'');
        sb.append(", englishName='").append(englishName).append('\'');
        sb.append(", icon='").append(icon).append('\'');
        sb.append(", englishIcon='").append(englishIcon).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
