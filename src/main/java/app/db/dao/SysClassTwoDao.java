/*
 * Declares the Room data-access methods for the SysClassTwoDB table: bulk and single inserts,
 * updates and deletes, plus lookups that filter by the classOneId and classTwoId columns or by a
 * name pattern. Room generates the implementation from the annotations. Every list query returns
 * rows with the highest sort value first.
 */
package app.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.solravo.phonefilm2.net.db.SysClassTwoDB;

import java.util.List;

@Dao
public interface SysClassTwoDao {

    /**
     * Conflicting rows are overwritten rather than rejected. Room returns one row id per inserted
     * entity.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public List<Long> insertList(List<SysClassTwoDB> sysClassTwos);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public List<Long> insertAll(SysClassTwoDB... sysClassTwoDBS);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public Long insertOne(SysClassTwoDB user);


    /**
     * Room matches rows by the entity's primary key and returns how many rows it changed. An
     * entity with no matching row is skipped and is not counted.
     */
    @Update
    public int updateList(List<SysClassTwoDB> sysClassTwo);

    @Update
    public int update(SysClassTwoDB user);

    @Update
    public int updateAll(SysClassTwoDB... sysClassTwoDBs);


    /**
     * Returns the number of rows removed, again matched by primary key.
     */
    @Delete
    public int deleteList(List<SysClassTwoDB> titles);

    @Delete
    public int deleteAll(SysClassTwoDB... sysClassTwoDBS);

    @Delete
    public int deleteOne(SysClassTwoDB sysClassTwo);



    //更具id查询
    @Query("SELECT * FROM SysClassTwoDB WHERE id = :id")
    public SysClassTwoDB getById(int id);

    @Query("SELECT * FROM SysClassTwoDB WHERE classOneId = :classOneId ORDER BY sort DESC")
    public List<SysClassTwoDB> findByClassOne(String classOneId);

    @Query("SELECT * FROM SysClassTwoDB WHERE classOneId = :classOneId AND classTwoId = :classTwoId ORDER BY sort DESC")
    public List<SysClassTwoDB> findByClassOneTwo(String classOneId, String classTwoId);



    /**
     * The name argument goes straight into SQL LIKE, so the caller must add any wildcards. Passing
     * "%abc%" finds names that contain abc, while a bare "abc" matches only that exact name,
     * ignoring ASCII case in SQLite.
     */
    @Query("SELECT * FROM SysClassTwoDB WHERE classOneId = :classOneId AND classTwoId = :classTwoId AND chinaName like :chinaName ORDER BY sort DESC")
    public List<SysClassTwoDB> findByClassOneTwoChinaName(String classOneId, String classTwoId, String chinaName);

    @Query("SELECT * FROM SysClassTwoDB WHERE classOneId = :classOneId AND classTwoId = :classTwoId AND englishName like :englishName ORDER BY sort DESC")
    public List<SysClassTwoDB> findByClassOneTwoEnglishName(String classOneId, String classTwoId, String englishName);

    @Query("SELECT * FROM SysClassTwoDB WHERE chinaName like :chinaName ORDER BY sort DESC")
    public List<SysClassTwoDB> findByChinaName(String chinaName);


    @Query("SELECT * FROM SysClassTwoDB WHERE englishName like :englishName ORDER BY sort DESC")
    public List<SysClassTwoDB> findByEnglishName(String englishName);

}
