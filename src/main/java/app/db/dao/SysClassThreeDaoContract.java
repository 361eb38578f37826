/*
 * Declares the Room operations on the SysClassThreeDB table, and Room generates their bodies at
 * build time. Inserts replace any row that has the same primary key. Deletes and updates match
 * rows by primary key and return how many rows they touched. Reads are by id, by the class ids, or
 * by a name pattern, and list results come highest sort first.
 */
package app.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.solravo.phonefilm2.net.db.SysClassThreeDB;

import java.util.List;

/**
 * Room DAO for the SysClassThreeDB table; SysClassThreeDao implements it.
 */
@Dao
public interface SysClassThreeDaoContract {

    /**
     * With REPLACE, an insert whose key already exists removes the old row before adding the new
     * one, and the Long returned is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(SysClassThreeDB user);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertAll(SysClassThreeDB... users);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertAll(List<SysClassThreeDB> users);

    /**
     * The int is the number of rows removed, so it is 0 when none of the given rows were stored.
     */
    @Delete
    int deleteAll(SysClassThreeDB... users);

    @Delete
    int delete(SysClassThreeDB user);

    @Delete
    int deleteAll(List<SysClassThreeDB> users);

    @Update
    int update(SysClassThreeDB user);

    @Update
    int updateAll(SysClassThreeDB... user);

    @Update
    int updateAll(List<SysClassThreeDB> user);

    /**
     * Gives null when no row has this id.
     */
    @Query("SELECT * FROM SysClassThreeDB WHERE id = :id")
    SysClassThreeDB getById(int id);

    @Query("SELECT * FROM SysClassThreeDB WHERE classOneId = :classOneId AND classTwoId = :classTwoId ORDER BY sort DESC")
    List<SysClassThreeDB> findByClassOneIdAndClassTwoId(String classOneId, String classTwoId);

    @Query("SELECT * FROM SysClassThreeDB WHERE classOneId = :classOneId ORDER BY sort DESC")
    List<SysClassThreeDB> findByClassOneId(String classOneId);

    /**
     * The pattern is bound as given, so callers add any % wildcards; without them only whole names
     * match.
     */
    @Query("SELECT * FROM SysClassThreeDB WHERE chinaName like :chinaName ORDER BY sort DESC")
    List<SysClassThreeDB> findByChinaNameLike(String chinaName);

    @Query("SELECT * FROM SysClassThreeDB WHERE englishName like :englishName ORDER BY sort DESC")
    List<SysClassThreeDB> findByEnglishNameLike(String englishName);

    /**
     * Parameters bind by name, so the argument order need not follow the order in the query.
     */
    @Query("SELECT * FROM SysClassThreeDB WHERE classOneId = :classOneId AND classTwoId = :classTwoId AND chinaName like :chinaName ORDER BY sort DESC")
    List<SysClassThreeDB> findByClassIdsAndChinaNameLike(String chinaName, String classOneId, String classTwoId);

    @Query("SELECT * FROM SysClassThreeDB WHERE classOneId = :classOneId AND classTwoId = :classTwoId AND englishName like :englishName ORDER BY sort DESC")
    List<SysClassThreeDB> findByClassIdsAndEnglishNameLike(String englishName, String classOneId, String classTwoId);
}
