/*
 * Room data-access interface for DetailDB rows; Room generates the implementation, which runs each
 * annotated SQL statement or entity operation against the DetailDB table. The three list queries
 * require all three class ids to match and return rows by descending sort, and two of them also
 * filter by an English or Chinese name pattern. Inserts replace any row whose key conflicts, while
 * updates and deletes match existing rows by primary key and return how many rows changed.
 */
package app.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.solravo.phonefilm2.net.db.DetailDB;

import java.util.List;

@Dao
public interface DetailDao {
    /**
     * The name is passed to LIKE exactly as given, so the caller must add any % or _ wildcards;
     * without them this is a whole-value match, and SQLite's LIKE ignores case for ASCII letters.
     */
    @Query("SELECT * FROM DetailDB WHERE classOneId = :classOneId AND classTwoId = :classTwoId AND classThreeId = :classThreeId AND englishName LIKE :englishName ORDER BY sort DESC")
    List<DetailDB> findByClassAndEnglishName(String classOneId, String classTwoId, String classThreeId, String englishName);


    @Query("SELECT * FROM DetailDB WHERE classOneId = :classOneId AND classTwoId = :classTwoId AND classThreeId = :classThreeId AND chinaName LIKE :chinaName ORDER BY sort DESC")
    List<DetailDB> findByClassAndChinaName(String classOneId, String classTwoId, String classThreeId, String chinaName);

    @Query("SELECT * FROM DetailDB WHERE classOneId = :classOneId AND classTwoId = :classTwoId AND classThreeId = :classThreeId ORDER BY sort DESC")
    List<DetailDB> findByClassIds(String classOneId, String classTwoId, String classThreeId);

    /**
     * With REPLACE, a row that conflicts on a key is deleted and the new one inserted, and the
     * returned row ids follow the order of the input list.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertDetails(List<DetailDB> sysClassOneDBS);

    @Update
    int updateDetails(List<DetailDB> sysClassOneDBS);

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM DetailDB WHERE id = :id")
    DetailDB getById(int id);

    @Delete
    int deleteDetails(List<DetailDB> sysClassOneDBS);

    @Query("SELECT * FROM DetailDB WHERE id IN (:ids)")
    List<DetailDB> getByIds(List<Integer> ids);

    @Update
    int updateDetailArray(DetailDB... sysClassOneDBS);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertDetailArray(DetailDB... sysClassOneDBS);

    @Delete
    int deleteDetailArray(DetailDB... sysClassOneDBS);

    @Update
    int updateDetail(DetailDB sysClassOneDBS);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertDetail(DetailDB sysClassOneDBS);

    @Delete
    int deleteDetail(DetailDB sysClassOneDBS);

    /**
     * Returns null unless a row has this id and all three of its class ids match.
     */
    @Query("SELECT * FROM DetailDB WHERE id = :id AND classOneId = :classOneId AND classTwoId = :classTwoId AND classThreeId = :classThreeId")
    DetailDB getByIdAndClass(Integer id, String classOneId, String classTwoId, String classThreeId);
}
