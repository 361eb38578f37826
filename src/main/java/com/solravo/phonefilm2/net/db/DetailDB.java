/*
 * Room entity that maps one row of the DetailDB table to a plain object of String and Integer
 * fields. Room reads and writes the private fields through the matching getters and setters, so
 * getGmtCreated's fallback is what reaches the column when the creation time is empty. equals
 * treats two objects as the same row version when their ids match and a fixed set of content
 * fields agree. hashCode uses id alone, so equal rows still hash alike. Being Serializable, a
 * whole row can pass through Java serialization.
 */
package com.solravo.phonefilm2.net.db;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * The indices list is empty, so Room creates no secondary index; only the primary key is indexed.
 */
@Entity(tableName = "DetailDB", indices = {})
public class DetailDB implements Serializable {

    // Defaults to 0 rather than null, so a row built in code and inserted without setSort stores 0
    // in this column.
    @ColumnInfo(name = "sort")
    private Integer sort = 0;

    // Starts null. Room's insert treats a null Integer key as unset and lets SQLite assign the
    // next id, which equals and hashCode then depend on.
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    private Integer id;

    @ColumnInfo(name = "classOneId")
    private String classOneId;

    @ColumnInfo(name = "classTwoId")
    private String classTwoId;

    @ColumnInfo(name = "classThreeId")
    private String classThreeId;

    @ColumnInfo(name = "coverIcon")
    private String coverIcon;

    @ColumnInfo(name = "detailIcon")
    private String detailIcon;

    @ColumnInfo(name = "chinaName")
    private String chinaName;

    @ColumnInfo(name = "englishName")
    private String englishName;

    @ColumnInfo(name = "file")
    private String file;

    @ColumnInfo(name = "filePath")
    private String filePath;

    // isBack, pltFileDL and svgFileDL start at 0 and are outside equals, so changing only these
    // never turns two equal rows unequal.
    @ColumnInfo(name = "isBack")
    private Integer isBack = 0;

    @ColumnInfo(name = "pltCode")
    private String pltCode;

    @ColumnInfo(name = "pltVersion")
    private String pltVersion;

    @ColumnInfo(name = "membraneSize")
    private String membraneSize;

    @ColumnInfo(name = "pltFile")
    private String pltFile;

    @ColumnInfo(name = "pltFilePath")
    private String pltFilePath;

    @ColumnInfo(name = "svgFile")
    private String svgFile;

    @ColumnInfo(name = "svgFilePath")
    private String svgFilePath;

    // Starts as an empty string, not null. equals treats empty and null as different, so a fresh
    // object and a loaded row whose column is null compare unequal on this field.
    @ColumnInfo(name = "uvHeightCalibration")
    private String uvHeightCalibration = "";

    @ColumnInfo(name = "agentId")
    private Integer agentId;

    @ColumnInfo(name = "gmtCreated")
    private String gmtCreated;

    @ColumnInfo(name = "gmtModified")
    private String gmtModified;

    @ColumnInfo(name = "pltFileDL")
    private Integer pltFileDL = 0;

    @ColumnInfo(name = "svgFileDL")
    private Integer svgFileDL = 0;


    // Two rows are equal when they have the same id and the same gmtModified, pltCode, pltVersion,
    // svgFile, pltFile, uvHeightCalibration and agentId. Names, icons, paths, sort, isBack and the
    // download counters are not compared. If either id is null, the rows are unequal.
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || (getClass() != obj.getClass())) {
            return false;
        }
        DetailDB f = (DetailDB) obj;

        // Ids are unboxed with intValue because == on two Integer objects compares references. Two
        // separately boxed ids of 1000 would fail that test even though the values match.
        if (f.getId() != null && this.id != null && f.getId().intValue() == this.id.intValue()) {
            // Each field check below follows one pattern: both null passes, exactly one null
            // fails, otherwise String equality decides. For example, pltVersion null on both rows
            // passes, null against "2" fails, and "2" against "2" passes.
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

            if ((f.pltCode != null || this.pltCode != null)) {
                if (f.pltCode == null) {
                    return false;
                }

                if (pltCode == null) {
                    return false;
                }

                if (!pltCode.equals(f.pltCode)) {
                    return false;
                }
            }

            if ((f.pltVersion != null || this.pltVersion != null)) {
                if (f.pltVersion == null) {
                    return false;
                }

                if (pltVersion == null) {
                    return false;
                }

                if (!pltVersion.equals(f.pltVersion)) {
                    return false;
                }
            }


            if ((f.svgFile != null || this.svgFile != null)) {
                if (f.svgFile == null) {
                    return false;
                }

                if (svgFile == null) {
                    return false;
                }

                if (!svgFile.equals(f.svgFile)) {
                    return false;
                }
            }

            if ((f.pltFile != null || this.pltFile != null)) {
                if (f.pltFile == null) {
                    return false;
                }

                if (pltFile == null) {
                    return false;
                }

                if (!pltFile.equals(f.pltFile)) {
                    return false;
                }
            }


            if ((f.uvHeightCalibration != null || this.uvHeightCalibration != null)) {
                if (f.uvHeightCalibration == null) {
                    return false;
                }

                if (uvHeightCalibration == null) {
                    return false;
                }

                if (!uvHeightCalibration.equals(f.uvHeightCalibration)) {
                    return false;
                }
            }

            if ((f.agentId != null || this.agentId != null)) {
                if (f.agentId == null) {
                    return false;
                }

                if (agentId == null) {
                    return false;
                }

                // agentId is an Integer, so it is compared by value with intValue for the same
                // reason as id.
                if (!(agentId.intValue() == f.agentId.intValue())) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    // Hashing id alone agrees with equals, because equal objects are either the same instance or
    // share a non-null id. Every object with a null id hashes to 0. Example: id 42 hashes to 42
    // whatever its other fields hold.
    @Override
    public int hashCode() {
        return id == null ? 0 : id.intValue();
    }

    public Integer getAgentId() {
        return agentId;
    }

    public String getChinaName() {
        return chinaName;
    }

    public String getClassOneId() {
        return classOneId;
    }

    public String getClassThreeId() {
        return classThreeId;
    }

    public String getClassTwoId() {
        return classTwoId;
    }

    public String getCoverIcon() {
        return coverIcon;
    }

    public String getDetailIcon() {
        return detailIcon;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getFile() {
        return file;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getGmtCreated() {
        // TextUtils.isEmpty covers both null and "", so callers never receive either from this
        // getter. Because Room stores fields through their getters, saving a row with no creation
        // time writes this fixed default into the column.
        if (TextUtils.isEmpty(gmtCreated)) {
            return "2000-01-01 00:00:00";
        }
        return gmtCreated;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIsBack() {
        return isBack;
    }

    public String getMembraneSize() {
        return membraneSize;
    }

    public String getPltCode() {
        return pltCode;
    }

    public String getPltFile() {
        return pltFile;
    }

    public Integer getPltFileDL() {
        return pltFileDL;
    }

    public String getPltFilePath() {
        return pltFilePath;
    }

    public String getPltVersion() {
        return pltVersion;
    }

    public Integer getSort() {
        return sort;
    }

    public String getSvgFile() {
        return svgFile;
    }

    public Integer getSvgFileDL() {
        return svgFileDL;
    }

    public String getSvgFilePath() {
        return svgFilePath;
    }

    public String getUvHeightCalibration() {
        return uvHeightCalibration;
    }

    public void setAgentId(Integer agentId) {
        this.agentId = agentId;
    }

    public void setChinaName(String chinaName) {
        this.chinaName = chinaName;
    }

    public void setClassOneId(String classOneId) {
        this.classOneId = classOneId;
    }

    public void setClassThreeId(String classThreeId) {
        this.classThreeId = classThreeId;
    }

    public void setClassTwoId(String classTwoId) {
        this.classTwoId = classTwoId;
    }

    public void setCoverIcon(String coverIcon) {
        this.coverIcon = coverIcon;
    }

    public void setDetailIcon(String detailIcon) {
        this.detailIcon = detailIcon;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setGmtCreated(String gmtCreated) {
        this.gmtCreated = gmtCreated;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsBack(Integer isBack) {
        this.isBack = isBack;
    }

    public void setMembraneSize(String membraneSize) {
        this.membraneSize = membraneSize;
    }

    public void setPltCode(String pltCode) {
        this.pltCode = pltCode;
    }

    public void setPltFile(String pltFile) {
        this.pltFile = pltFile;
    }

    public void setPltFileDL(Integer pltFileDL) {
        this.pltFileDL = pltFileDL;
    }

    public void setPltFilePath(String pltFilePath) {
        this.pltFilePath = pltFilePath;
    }

    public void setPltVersion(String pltVersion) {
        this.pltVersion = pltVersion;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setSvgFile(String svgFile) {
        this.svgFile = svgFile;
    }

    public void setSvgFileDL(Integer svgFileDL) {
        this.svgFileDL = svgFileDL;
    }

    public void setSvgFilePath(String svgFilePath) {
        this.svgFilePath = svgFilePath;
    }

    public void setUvHeightCalibration(String uvHeightCalibration) {
        this.uvHeightCalibration = uvHeightCalibration;
    }

    // Prints only sort, id, the three class ids, icons, names, file, filePath, isBack, pltCode,
    // pltVersion and membraneSize. The svg, plt file, calibration, agent, timestamp and counter
    // fields never appear in log output.
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DetailDB{");
        sb.append("sort=").append(sort);
        sb.append(", id=").append(id);
        sb.append(", classOneId='").append(classOneId).append('\'');
        sb.append(", classTwoId='").append(classTwoId).append('\'');
        sb.append(", classThreeId='").append(classThreeId).append('\'');
        sb.append(", coverIcon='").append(coverIcon).append('\'');
        sb.append(", detailIcon='").append(detailIcon).append('\'');
        sb.append(", chinaName='").append(chinaName).append('\'');
        sb.append(", englishName='").append(englishName).append('\'');
        sb.append(", file='").append(file).append('\'');
        sb.append(", filePath='").append(filePath).append('\'');
        sb.append(", isBack=").append(isBack);
        sb.append(", pltCode='").append(pltCode).append('\'');
        sb.append(", pltVersion='").append(pltVersion).append('\'');
        sb.append(", isBack='").append(isBack).append('\'');
        sb.append(", membraneSize='").append(membraneSize).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
