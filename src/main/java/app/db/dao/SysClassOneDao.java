/*
 * Room data-access interface for SysClassOneDB rows, whose generated implementation runs each
 * query or entity operation on that table. Most reads return rows by descending sort; getByIds
 * breaks ties in sort by ascending id, and getByOtherNorS sorts ascending. Inserts replace on key
 * conflict and return row ids, while updates and deletes match rows by primary key and return the
 * number of rows changed.
 */
package app.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.solravo.phonefilm2.net.db.SysClassOneDB;

import java.util.List;

@Dao
public interface SysClassOneDao {
    @Query("SELECT * FROM SysClassOneDB ORDER BY sort DESC")
    List<SysClassOneDB> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertClassOnes(List<SysClassOneDB> sysClassOneDBS);

    @Update
    int updateClassOnes(List<SysClassOneDB> sysClassOneDBS);

    @Query("SELECT * FROM SysClassOneDB WHERE id = :id")
    SysClassOneDB getById(int id);

    /**
     * Room expands the list into one bound parameter per id; ids that match no row are simply
     * absent from the result.
     */
    @Query("SELECT * FROM SysClassOneDB WHERE id IN (:ids) ORDER BY sort DESC, id ASC ")
    List<SysClassOneDB> getByIds(List<Long> ids);

    @Delete
    int deleteClassOnes(List<SysClassOneDB> sysClassOneDBS);

    @Update
    int updateClassOneArray(SysClassOneDB... sysClassOneDBS);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertClassOneArray(SysClassOneDB... sysClassOneDBS);

    @Delete
    int deleteClassOneArray(SysClassOneDB... sysClassOneDBS);

    @Update
    int updateClassOne(SysClassOneDB sysClassOneDBS);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertClassOne(SysClassOneDB sysClassOneDBS);

    @Delete
    int deleteClassOne(SysClassOneDB sysClassOneDBS);

    /**
     * If several rows share this agentId, only the first row returned is used, and null comes back
     * when none match.
     */
    @Query("SELECT * FROM SysClassOneDB WHERE agentId = :agentId")
    SysClassOneDB getByAgentId(int agentId);

    @Query("SELECT * FROM SysClassOneDB WHERE other = :other ORDER BY sort DESC")
    List<SysClassOneDB> getByOther(String other);

    /**
     * Matches only rows whose other value is exactly 'n' or 's', in ascending sort order, the
     * reverse of getByOther.
     */
    @Query("SELECT * FROM SysClassOneDB WHERE other in ('n','s') ORDER BY sort ASC")
    List<SysClassOneDB> getByOtherNorS();




}
