/*
 * Implements the DetailDao interface against the DetailDB table through Room, turning each
 * DetailDB object into bound SQL parameters on the way in and back into a fresh DetailDB on the
 * way out. The constructor builds three statement adapters: one for insert-or-replace, one for
 * delete by id and one for update by id. Every write method wraps one adapter call in a database
 * transaction that commits only if the call returns normally. Read methods acquire a pooled query,
 * bind their arguments, copy each cursor row into a new DetailDB, then close the cursor and
 * release the query. No state is shared beyond the database handle and the three adapters.
 */
package app.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.solravo.phonefilm2.net.db.DetailDB;

import java.util.ArrayList;
import java.util.List;

/**
 * Each public method is one DetailDao operation on the DetailDB table. An instance holds no
 * per-call state, only the handle and the adapters made once in the constructor, so one instance
 * can serve many calls. Writes go through the adapters, while reads build their own query on each
 * call. Both sides depend on the same fixed list of 25 columns, so adding or renaming a DetailDB
 * column means editing the insert SQL, both bind methods, the update SQL and every cursor mapping
 * block together.
 */
public class DetailDaoImpl implements DetailDao {
    /**
     * Database handle used for every transaction and query here. All three adapters are built
     * against this same handle, so the statements they run take part in the transactions these
     * methods open on it.
     */
    private final RoomDatabase __db;
    /**
     * Insert-or-replace adapter shared by insertDetail, insertDetails and insertDetailArray. Its
     * bind method fills 25 positions in the column order its createQuery lists.
     */
    private final EntityInsertionAdapter<DetailDB> __insertionAdapterOfDetailDB;
    /**
     * Delete adapter used by deleteDetail, deleteDetails and deleteDetailArray. It binds only the
     * id, so every other field of the passed object is ignored when choosing the row to remove.
     */
    private final EntityDeletionOrUpdateAdapter<DetailDB> __deletionAdapterOfDetailDB;
    /**
     * Update adapter used by updateDetail, updateDetails and updateDetailArray. It rewrites all 25
     * columns of the row whose id equals the object's id, binding that id twice: once as a new
     * value and once for the WHERE clause.
     */
    private final EntityDeletionOrUpdateAdapter<DetailDB> __updateAdapterOfDetailDB;

    /**
     * Builds the three adapters from the given database and keeps them in final fields, so every
     * later call reuses the same SQL text and binding code. The anonymous classes only supply that
     * SQL and the rules for filling its placeholders from a DetailDB.
     */
    public DetailDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDetailDB = new EntityInsertionAdapter<DetailDB>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means that inserting an object whose values collide with a
                // uniqueness constraint of an existing row removes that row and stores the new one
                // instead of failing. The 25 column names here fix the meaning of positions 1 to
                // 25 in bind below, and the two lists must stay in the same order. A shifted name
                // would quietly store values in the wrong columns rather than raise an error,
                // since SQLite accepts any value type in a column.
                return "INSERT OR REPLACE INTO `DetailDB`(`sort`,`id`,`classOneId`,`classTwoId`,`classThreeId`,`coverIcon`,`detailIcon`,`chinaName`,`englishName`,`file`,`filePath`,`isBack`,`pltCode`,`pltVersion`,`membraneSize`,`uvHeightCalibration`,`pltFile`,`svgFile`,`pltFilePath`,`svgFilePath`,`pltFileDL`,`svgFileDL`,`agentId`,`gmtModified`,`gmtCreated`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills all 25 placeholders for one object, using 1-based positions as SQLite
            // statements require. Each field is tested for null first because unboxing a null
            // number for bindLong would throw a NullPointerException. Text fields are tested the
            // same way, so a missing value is always stored through bindNull as SQL NULL.
            @Override
            public void bind(SupportSQLiteStatement stmt, DetailDB value) {
                // For example, an object with sort 5 binds 5 at position 1, and an object with no
                // sort binds NULL there. The remaining 24 fields follow the same pattern at their
                // own positions.
                if (value.getSort() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getSort());
                }
                // Nothing here writes an id back into the passed object. After inserting an object
                // with a null id, deleting or updating that same object binds NULL and matches no
                // row, because id = NULL is never true in SQL.
                if (value.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getId());
                }
                if (value.getClassOneId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getClassOneId());
                }
                if (value.getClassTwoId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getClassTwoId());
                }
                if (value.getClassThreeId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getClassThreeId());
                }
                if (value.getCoverIcon() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCoverIcon());
                }
                if (value.getDetailIcon() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDetailIcon());
                }
                if (value.getChinaName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getChinaName());
                }
                if (value.getEnglishName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getEnglishName());
                }
                if (value.getFile() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getFile());
                }
                if (value.getFilePath() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getFilePath());
                }
                // isBack is bound as an integer with bindLong, as are sort, id, pltFileDL,
                // svgFileDL and agentId. The other 19 fields are bound as text. The read methods
                // mirror this split, reading these six columns with getInt and the rest with
                // getString.
                if (value.getIsBack() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, value.getIsBack());
                }
                if (value.getPltCode() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getPltCode());
                }
                if (value.getPltVersion() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getPltVersion());
                }
                if (value.getMembraneSize() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getMembraneSize());
                }
                if (value.getUvHeightCalibration() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getUvHeightCalibration());
                }
                if (value.getPltFile() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getPltFile());
                }
                if (value.getSvgFile() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getSvgFile());
                }
                if (value.getPltFilePath() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getPltFilePath());
                }
                if (value.getSvgFilePath() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getSvgFilePath());
                }
                if (value.getPltFileDL() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindLong(21, value.getPltFileDL());
                }
                if (value.getSvgFileDL() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindLong(22, value.getSvgFileDL());
                }
                if (value.getAgentId() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindLong(23, value.getAgentId());
                }
                if (value.getGmtModified() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getGmtModified());
                }
                // gmtCreated takes the last of the 25 positions. A new column placed in the middle
                // of the SQL list would require renumbering every later position here and in the
                // update adapter, whose positions 1 to 25 follow the same order.
                if (value.getGmtCreated() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getGmtCreated());
                }
            }
        };
        this.__deletionAdapterOfDetailDB = new EntityDeletionOrUpdateAdapter<DetailDB>(__db) {
            @Override
            public String createQuery() {
                // Removes rows by id alone. An object whose id matches no row deletes nothing, and
                // handle or handleMultiple then count 0 for it rather than failing.
                return "DELETE FROM `DetailDB` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DetailDB value) {
                // Binds the only placeholder. A null id binds NULL, and since id = NULL is never
                // true, the statement then deletes nothing.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
            }
        };
        this.__updateAdapterOfDetailDB = new EntityDeletionOrUpdateAdapter<DetailDB>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT makes a constraint violation throw and undo the current
                // statement. The calling method's transaction is then never marked successful, so
                // endTransaction also rolls back the earlier updates of the same batch.
                // Placeholders 1 to 25 carry the new values in the insert adapter's column order,
                // and placeholder 26 is the id in the WHERE clause.
                return "UPDATE OR ABORT `DetailDB` SET `sort` = ?,`id` = ?,`classOneId` = ?,`classTwoId` = ?,`classThreeId` = ?,`coverIcon` = ?,`detailIcon` = ?,`chinaName` = ?,`englishName` = ?,`file` = ?,`filePath` = ?,`isBack` = ?,`pltCode` = ?,`pltVersion` = ?,`membraneSize` = ?,`uvHeightCalibration` = ?,`pltFile` = ?,`svgFile` = ?,`pltFilePath` = ?,`svgFilePath` = ?,`pltFileDL` = ?,`svgFileDL` = ?,`agentId` = ?,`gmtModified` = ?,`gmtCreated` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DetailDB value) {
                // Positions 1 to 25 repeat the insert adapter's binding exactly. The two bodies
                // must stay in step, or a field would be stored in one column on insert and in
                // another on update.
                if (value.getSort() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getSort());
                }
                if (value.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getId());
                }
                if (value.getClassOneId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getClassOneId());
                }
                if (value.getClassTwoId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getClassTwoId());
                }
                if (value.getClassThreeId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getClassThreeId());
                }
                if (value.getCoverIcon() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCoverIcon());
                }
                if (value.getDetailIcon() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDetailIcon());
                }
                if (value.getChinaName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getChinaName());
                }
                if (value.getEnglishName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getEnglishName());
                }
                if (value.getFile() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getFile());
                }
                if (value.getFilePath() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getFilePath());
                }
                if (value.getIsBack() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, value.getIsBack());
                }
                if (value.getPltCode() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getPltCode());
                }
                if (value.getPltVersion() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getPltVersion());
                }
                if (value.getMembraneSize() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getMembraneSize());
                }
                if (value.getUvHeightCalibration() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getUvHeightCalibration());
                }
                if (value.getPltFile() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getPltFile());
                }
                if (value.getSvgFile() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getSvgFile());
                }
                if (value.getPltFilePath() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getPltFilePath());
                }
                if (value.getSvgFilePath() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getSvgFilePath());
                }
                if (value.getPltFileDL() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindLong(21, value.getPltFileDL());
                }
                if (value.getSvgFileDL() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindLong(22, value.getSvgFileDL());
                }
                if (value.getAgentId() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindLong(23, value.getAgentId());
                }
                if (value.getGmtModified() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getGmtModified());
                }
                if (value.getGmtCreated() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getGmtCreated());
                }
                // Parameter of the WHERE clause
                if (value.getId() == null) {
                    // The id bound at position 2 is bound again here. Updating an object with id 7
                    // therefore runs SET id = 7 ... WHERE id = 7, so the id locates the row and
                    // cannot be changed through this adapter. A null id binds NULL here and
                    // updates nothing.
                    stmt.bindNull(26);
                } else {
                    stmt.bindLong(26, value.getId());
                }
            }
        };
    }

    /**
     * Inserts every object in the list inside one transaction, so either all rows are written or,
     * if any insert throws, none are kept. The transaction is marked successful only after
     * insertAndReturnIdsList has returned. An exception skips that marking, and the rollback then
     * happens in the finally block.
     */
    @Override
    public List<Long> insertDetails(List<DetailDB> users) {
        this.__db.beginTransaction();
        try {
            // Returns one row id per input object, in input order. For an empty list no row is
            // written and the returned list is empty.
            List<Long> _result = this.__insertionAdapterOfDetailDB.insertAndReturnIdsList(users);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs on both paths. After setTransactionSuccessful it commits; after an exception it
            // undoes the partial work. Without it the transaction begun above would stay open on
            // the database.
            this.__db.endTransaction();
        }
    }

    /**
     * Updates each object's row by id inside one transaction and returns the total number of rows
     * changed. Objects whose id matches no row add 0 rather than failing, so the total can be
     * smaller than the list size without any error being raised.
     */
    @Override
    public int updateDetails(List<DetailDB> user) {
        this.__db.beginTransaction();
        try {
            int _total = 0;
            // _total starts at 0 and takes the adapter's sum, so an empty list returns 0 without
            // touching any row. For three objects with ids 1, 2 and 99, where only 1 and 2 each
            // exist once, the result is 2.
            _total += this.__updateAdapterOfDetailDB.handleMultiple(user);
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Looks up one row by id without opening a transaction. It returns a new DetailDB built from
     * the first matching row, or null when none matches. The int parameter is widened to a long
     * for binding, so every int value can be expressed.
     */
    @Override
    public DetailDB getById(int id) {
        final String _sql = "SELECT * FROM DetailDB WHERE id = ?";
        // acquire takes a query object from Room's pool, sized for one argument. It must be handed
        // back with release once the cursor is finished, and the finally block below does that
        // even when mapping throws.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // query runs the statement at once and returns a cursor positioned before the first row.
        // The cursor holds database resources until it is closed.
        final Cursor _cursor = this.__db.query(_statement);
        try {
            // Column positions are looked up once by name before any row is read, so the mapping
            // does not depend on the table's physical column order. getColumnIndexOrThrow throws
            // IllegalArgumentException when a name is absent, which exposes a schema mismatch at
            // once instead of reading the wrong columns. Every read method repeats this same
            // 25-name block.
            final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfClassOneId = _cursor.getColumnIndexOrThrow("classOneId");
            final int _cursorIndexOfClassTwoId = _cursor.getColumnIndexOrThrow("classTwoId");
            final int _cursorIndexOfClassThreeId = _cursor.getColumnIndexOrThrow("classThreeId");
            final int _cursorIndexOfCoverIcon = _cursor.getColumnIndexOrThrow("coverIcon");
            final int _cursorIndexOfDetailIcon = _cursor.getColumnIndexOrThrow("detailIcon");
            final int _cursorIndexOfChinaName = _cursor.getColumnIndexOrThrow("chinaName");
            final int _cursorIndexOfEnglishName = _cursor.getColumnIndexOrThrow("englishName");
            final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
            final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
            final int _cursorIndexOfIsBack = _cursor.getColumnIndexOrThrow("isBack");
            final int _cursorIndexOfPltCode = _cursor.getColumnIndexOrThrow("pltCode");
            final int _cursorIndexOfPltVersion = _cursor.getColumnIndexOrThrow("pltVersion");
            final int _cursorIndexOfMembraneSize = _cursor.getColumnIndexOrThrow("membraneSize");
            final int _cursorIndexOfUvHeightCalibration = _cursor.getColumnIndexOrThrow("uvHeightCalibration");
            final int _cursorIndexOfPltFile = _cursor.getColumnIndexOrThrow("pltFile");
            final int _cursorIndexOfSvgFile = _cursor.getColumnIndexOrThrow("svgFile");
            final int _cursorIndexOfPltFilePath = _cursor.getColumnIndexOrThrow("pltFilePath");
            final int _cursorIndexOfSvgFilePath = _cursor.getColumnIndexOrThrow("svgFilePath");
            final int _cursorIndexOfPltFileDL = _cursor.getColumnIndexOrThrow("pltFileDL");
            final int _cursorIndexOfSvgFileDL = _cursor.getColumnIndexOrThrow("svgFileDL");
            final int _cursorIndexOfAgentId = _cursor.getColumnIndexOrThrow("agentId");
            final int _cursorIndexOfGmtModified = _cursor.getColumnIndexOrThrow("gmtModified");
            final int _cursorIndexOfGmtCreated = _cursor.getColumnIndexOrThrow("gmtCreated");
            final DetailDB _result;
            // moveToFirst is false for an empty result. When several rows match, only the first is
            // mapped and the others are ignored.
            if(_cursor.moveToFirst()) {
                _result = new DetailDB();
                final Integer _tmpSort;
                // Numeric columns are checked with isNull first because getInt gives 0 for SQL
                // NULL, which would make a missing sort indistinguishable from a real 0. getInt
                // also keeps only 32 bits, matching the Integer fields it fills.
                if (_cursor.isNull(_cursorIndexOfSort)) {
                    _tmpSort = null;
                } else {
                    _tmpSort = _cursor.getInt(_cursorIndexOfSort);
                }
                _result.setSort(_tmpSort);
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                final String _tmpClassOneId;
                // Text columns need no null test. getString yields null for SQL NULL, so the
                // DetailDB field simply receives null.
                _tmpClassOneId = _cursor.getString(_cursorIndexOfClassOneId);
                _result.setClassOneId(_tmpClassOneId);
                final String _tmpClassTwoId;
                _tmpClassTwoId = _cursor.getString(_cursorIndexOfClassTwoId);
                _result.setClassTwoId(_tmpClassTwoId);
                final String _tmpClassThreeId;
                _tmpClassThreeId = _cursor.getString(_cursorIndexOfClassThreeId);
                _result.setClassThreeId(_tmpClassThreeId);
                final String _tmpCoverIcon;
                _tmpCoverIcon = _cursor.getString(_cursorIndexOfCoverIcon);
                _result.setCoverIcon(_tmpCoverIcon);
                final String _tmpDetailIcon;
                _tmpDetailIcon = _cursor.getString(_cursorIndexOfDetailIcon);
                _result.setDetailIcon(_tmpDetailIcon);
                final String _tmpChinaName;
                _tmpChinaName = _cursor.getString(_cursorIndexOfChinaName);
                _result.setChinaName(_tmpChinaName);
                final String _tmpEnglishName;
                _tmpEnglishName = _cursor.getString(_cursorIndexOfEnglishName);
                _result.setEnglishName(_tmpEnglishName);
                final String _tmpFile;
                _tmpFile = _cursor.getString(_cursorIndexOfFile);
                _result.setFile(_tmpFile);
                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                _result.setFilePath(_tmpFilePath);
                final Integer _tmpIsBack;
                if (_cursor.isNull(_cursorIndexOfIsBack)) {
                    _tmpIsBack = null;
                } else {
                    _tmpIsBack = _cursor.getInt(_cursorIndexOfIsBack);
                }
                _result.setIsBack(_tmpIsBack);
                final String _tmpPltCode;
                _tmpPltCode = _cursor.getString(_cursorIndexOfPltCode);
                _result.setPltCode(_tmpPltCode);
                final String _tmpPltVersion;
                _tmpPltVersion = _cursor.getString(_cursorIndexOfPltVersion);
                _result.setPltVersion(_tmpPltVersion);
                final String _tmpMembraneSize;
                _tmpMembraneSize = _cursor.getString(_cursorIndexOfMembraneSize);
                _result.setMembraneSize(_tmpMembraneSize);
                final String _tmpUvHeightCalibration;
                _tmpUvHeightCalibration = _cursor.getString(_cursorIndexOfUvHeightCalibration);
                _result.setUvHeightCalibration(_tmpUvHeightCalibration);
                final String _tmpPltFile;
                _tmpPltFile = _cursor.getString(_cursorIndexOfPltFile);
                _result.setPltFile(_tmpPltFile);
                final String _tmpSvgFile;
                _tmpSvgFile = _cursor.getString(_cursorIndexOfSvgFile);
                _result.setSvgFile(_tmpSvgFile);
                final String _tmpPltFilePath;
                _tmpPltFilePath = _cursor.getString(_cursorIndexOfPltFilePath);
                _result.setPltFilePath(_tmpPltFilePath);
                final String _tmpSvgFilePath;
                _tmpSvgFilePath = _cursor.getString(_cursorIndexOfSvgFilePath);
                _result.setSvgFilePath(_tmpSvgFilePath);
                final Integer _tmpPltFileDL;
                if (_cursor.isNull(_cursorIndexOfPltFileDL)) {
                    _tmpPltFileDL = null;
                } else {
                    _tmpPltFileDL = _cursor.getInt(_cursorIndexOfPltFileDL);
                }
                _result.setPltFileDL(_tmpPltFileDL);
                final Integer _tmpSvgFileDL;
                if (_cursor.isNull(_cursorIndexOfSvgFileDL)) {
                    _tmpSvgFileDL = null;
                } else {
                    _tmpSvgFileDL = _cursor.getInt(_cursorIndexOfSvgFileDL);
                }
                _result.setSvgFileDL(_tmpSvgFileDL);
                final Integer _tmpAgentId;
                if (_cursor.isNull(_cursorIndexOfAgentId)) {
                    _tmpAgentId = null;
                } else {
                    _tmpAgentId = _cursor.getInt(_cursorIndexOfAgentId);
                }
                _result.setAgentId(_tmpAgentId);
                final String _tmpGmtModified;
                _tmpGmtModified = _cursor.getString(_cursorIndexOfGmtModified);
                _result.setGmtModified(_tmpGmtModified);
                final String _tmpGmtCreated;
                _tmpGmtCreated = _cursor.getString(_cursorIndexOfGmtCreated);
                _result.setGmtCreated(_tmpGmtCreated);
            } else {
                // With no matching row the method returns null rather than an empty object, so
                // callers must check for null before using the result.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is released, so the query result is freed
            // first. After release the pooled query may be reused by another call, so _statement
            // must not be touched past this point.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Deletes the row of each listed object by id in one transaction and returns how many rows
     * were removed. Only getId is read from each object. A list holding the same object twice
     * deletes its row once and counts 0 for the second attempt.
     */
    @Override
    public int deleteDetails(List<DetailDB> users) {
        this.__db.beginTransaction();
        try {
            int _total = 0;
            // If any delete throws, the whole batch is rolled back, including rows already deleted
            // earlier in the same call.
            _total += this.__deletionAdapterOfDetailDB.handleMultiple(users);
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Fetches every row whose id is in the list. The SQL is built at call time because the number
     * of placeholders depends on the list size. Rows come back in whatever order SQLite produces,
     * not in the order of ids. An id listed twice still yields its row once, since IN tests
     * membership per row.
     */
    @Override
    public List<DetailDB> getByIds(List<Integer> ids) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM DetailDB WHERE id IN (");
        final int _inputSize = ids.size();
        // appendPlaceholders writes one ? per id, separated by commas. For ids [3, 9, 4] the text
        // becomes SELECT * FROM DetailDB WHERE id IN (?,?,?). For an empty list nothing is placed
        // between the parentheses.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count equals the list size because the query has no other placeholders, and
        // acquire needs that count to size its binding slots.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (Integer _item : ids) {
            // A null entry binds NULL. A NULL in an IN list never makes the test true, so that
            // entry matches no row and raises no error.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            // _argIndex starts at 1 and advances once per entry, so the nth id fills the nth
            // placeholder.
            _argIndex ++;
        }
        final Cursor _cursor = this.__db.query(_statement);
        try {
            final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfClassOneId = _cursor.getColumnIndexOrThrow("classOneId");
            final int _cursorIndexOfClassTwoId = _cursor.getColumnIndexOrThrow("classTwoId");
            final int _cursorIndexOfClassThreeId = _cursor.getColumnIndexOrThrow("classThreeId");
            final int _cursorIndexOfCoverIcon = _cursor.getColumnIndexOrThrow("coverIcon");
            final int _cursorIndexOfDetailIcon = _cursor.getColumnIndexOrThrow("detailIcon");
            final int _cursorIndexOfChinaName = _cursor.getColumnIndexOrThrow("chinaName");
            final int _cursorIndexOfEnglishName = _cursor.getColumnIndexOrThrow("englishName");
            final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
            final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
            final int _cursorIndexOfIsBack = _cursor.getColumnIndexOrThrow("isBack");
            final int _cursorIndexOfPltCode = _cursor.getColumnIndexOrThrow("pltCode");
            final int _cursorIndexOfPltVersion = _cursor.getColumnIndexOrThrow("pltVersion");
            final int _cursorIndexOfMembraneSize = _cursor.getColumnIndexOrThrow("membraneSize");
            final int _cursorIndexOfUvHeightCalibration = _cursor.getColumnIndexOrThrow("uvHeightCalibration");
            final int _cursorIndexOfPltFile = _cursor.getColumnIndexOrThrow("pltFile");
            final int _cursorIndexOfSvgFile = _cursor.getColumnIndexOrThrow("svgFile");
            final int _cursorIndexOfPltFilePath = _cursor.getColumnIndexOrThrow("pltFilePath");
            final int _cursorIndexOfSvgFilePath = _cursor.getColumnIndexOrThrow("svgFilePath");
            final int _cursorIndexOfPltFileDL = _cursor.getColumnIndexOrThrow("pltFileDL");
            final int _cursorIndexOfSvgFileDL = _cursor.getColumnIndexOrThrow("svgFileDL");
            final int _cursorIndexOfAgentId = _cursor.getColumnIndexOrThrow("agentId");
            final int _cursorIndexOfGmtModified = _cursor.getColumnIndexOrThrow("gmtModified");
            final int _cursorIndexOfGmtCreated = _cursor.getColumnIndexOrThrow("gmtCreated");
            // The list is presized to the cursor's row count. An empty result therefore returns an
            // empty list, never null.
            final List<DetailDB> _result = new ArrayList<DetailDB>(_cursor.getCount());
            // moveToNext starts from before the first row, so each row is visited once in cursor
            // order. Each pass builds a separate DetailDB, so no two list entries share an object.
            while(_cursor.moveToNext()) {
                final DetailDB _item_1;
                _item_1 = new DetailDB();
                final Integer _tmpSort;
                if (_cursor.isNull(_cursorIndexOfSort)) {
                    _tmpSort = null;
                } else {
                    _tmpSort = _cursor.getInt(_cursorIndexOfSort);
                }
                _item_1.setSort(_tmpSort);
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _item_1.setId(_tmpId);
                final String _tmpClassOneId;
                _tmpClassOneId = _cursor.getString(_cursorIndexOfClassOneId);
                _item_1.setClassOneId(_tmpClassOneId);
                final String _tmpClassTwoId;
                _tmpClassTwoId = _cursor.getString(_cursorIndexOfClassTwoId);
                _item_1.setClassTwoId(_tmpClassTwoId);
                final String _tmpClassThreeId;
                _tmpClassThreeId = _cursor.getString(_cursorIndexOfClassThreeId);
                _item_1.setClassThreeId(_tmpClassThreeId);
                final String _tmpCoverIcon;
                _tmpCoverIcon = _cursor.getString(_cursorIndexOfCoverIcon);
                _item_1.setCoverIcon(_tmpCoverIcon);
                final String _tmpDetailIcon;
                _tmpDetailIcon = _cursor.getString(_cursorIndexOfDetailIcon);
                _item_1.setDetailIcon(_tmpDetailIcon);
                final String _tmpChinaName;
                _tmpChinaName = _cursor.getString(_cursorIndexOfChinaName);
                _item_1.setChinaName(_tmpChinaName);
                final String _tmpEnglishName;
                _tmpEnglishName = _cursor.getString(_cursorIndexOfEnglishName);
                _item_1.setEnglishName(_tmpEnglishName);
                final String _tmpFile;
                _tmpFile = _cursor.getString(_cursorIndexOfFile);
                _item_1.setFile(_tmpFile);
                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                _item_1.setFilePath(_tmpFilePath);
                final Integer _tmpIsBack;
                if (_cursor.isNull(_cursorIndexOfIsBack)) {
                    _tmpIsBack = null;
                } else {
                    _tmpIsBack = _cursor.getInt(_cursorIndexOfIsBack);
                }
                _item_1.setIsBack(_tmpIsBack);
                final String _tmpPltCode;
                _tmpPltCode = _cursor.getString(_cursorIndexOfPltCode);
                _item_1.setPltCode(_tmpPltCode);
                final String _tmpPltVersion;
                _tmpPltVersion = _cursor.getString(_cursorIndexOfPltVersion);
                _item_1.setPltVersion(_tmpPltVersion);
                final String _tmpMembraneSize;
                _tmpMembraneSize = _cursor.getString(_cursorIndexOfMembraneSize);
                _item_1.setMembraneSize(_tmpMembraneSize);
                final String _tmpUvHeightCalibration;
                _tmpUvHeightCalibration = _cursor.getString(_cursorIndexOfUvHeightCalibration);
                _item_1.setUvHeightCalibration(_tmpUvHeightCalibration);
                final String _tmpPltFile;
                _tmpPltFile = _cursor.getString(_cursorIndexOfPltFile);
                _item_1.setPltFile(_tmpPltFile);
                final String _tmpSvgFile;
                _tmpSvgFile = _cursor.getString(_cursorIndexOfSvgFile);
                _item_1.setSvgFile(_tmpSvgFile);
                final String _tmpPltFilePath;
                _tmpPltFilePath = _cursor.getString(_cursorIndexOfPltFilePath);
                _item_1.setPltFilePath(_tmpPltFilePath);
                final String _tmpSvgFilePath;
                _tmpSvgFilePath = _cursor.getString(_cursorIndexOfSvgFilePath);
                _item_1.setSvgFilePath(_tmpSvgFilePath);
                final Integer _tmpPltFileDL;
                if (_cursor.isNull(_cursorIndexOfPltFileDL)) {
                    _tmpPltFileDL = null;
                } else {
                    _tmpPltFileDL = _cursor.getInt(_cursorIndexOfPltFileDL);
                }
                _item_1.setPltFileDL(_tmpPltFileDL);
                final Integer _tmpSvgFileDL;
                if (_cursor.isNull(_cursorIndexOfSvgFileDL)) {
                    _tmpSvgFileDL = null;
                } else {
                    _tmpSvgFileDL = _cursor.getInt(_cursorIndexOfSvgFileDL);
                }
                _item_1.setSvgFileDL(_tmpSvgFileDL);
                final Integer _tmpAgentId;
                if (_cursor.isNull(_cursorIndexOfAgentId)) {
                    _tmpAgentId = null;
                } else {
                    _tmpAgentId = _cursor.getInt(_cursorIndexOfAgentId);
                }
                _item_1.setAgentId(_tmpAgentId);
                final String _tmpGmtModified;
                _tmpGmtModified = _cursor.getString(_cursorIndexOfGmtModified);
                _item_1.setGmtModified(_tmpGmtModified);
                final String _tmpGmtCreated;
                _tmpGmtCreated = _cursor.getString(_cursorIndexOfGmtCreated);
                _item_1.setGmtCreated(_tmpGmtCreated);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Varargs form of deleteDetails, with the same single transaction and id-only matching. Called
     * with no arguments, it removes nothing and returns 0.
     */
    @Override
    public int deleteDetailArray(DetailDB... users) {
        this.__db.beginTransaction();
        try {
            int _total = 0;
            _total += this.__deletionAdapterOfDetailDB.handleMultiple(users);
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Lists the rows under one exact combination of classOneId, classTwoId and classThreeId whose
     * englishName matches a LIKE pattern, highest sort first. The pattern is bound exactly as
     * given and no % is added. A caller wanting a substring search must pass something like %abc%.
     * Without wildcards, LIKE acts as an equality test that ignores ASCII letter case.
     */
    @Override
    public List<DetailDB> findByClassAndEnglishName(String classOneId, String classTwoId,
                                                    String classThreeId, String englishName) {
        // ORDER BY sort DESC puts larger sort values first. SQLite ranks NULL below every number,
        // so rows with no sort come last. Rows with equal sort have no defined relative order.
        final String _sql = "SELECT * FROM DetailDB WHERE classOneId = ? AND classTwoId = ? AND classThreeId = ? AND englishName LIKE ? ORDER BY sort DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        // A null argument binds SQL NULL, and classOneId = NULL is never true. Any null class id
        // or null pattern therefore makes the method return an empty list, rather than matching
        // rows whose column is NULL.
        if (classOneId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, classOneId);
        }
        // _argIndex is set to each position explicitly rather than incremented, which ties each
        // argument to its place in the SQL text. Reordering the conditions in the SQL requires
        // renumbering these assignments.
        _argIndex = 2;
        if (classTwoId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, classTwoId);
        }
        _argIndex = 3;
        if (classThreeId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, classThreeId);
        }
        _argIndex = 4;
        if (englishName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, englishName);
        }
        final Cursor _cursor = this.__db.query(_statement);
        try {
            final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfClassOneId = _cursor.getColumnIndexOrThrow("classOneId");
            final int _cursorIndexOfClassTwoId = _cursor.getColumnIndexOrThrow("classTwoId");
            final int _cursorIndexOfClassThreeId = _cursor.getColumnIndexOrThrow("classThreeId");
            final int _cursorIndexOfCoverIcon = _cursor.getColumnIndexOrThrow("coverIcon");
            final int _cursorIndexOfDetailIcon = _cursor.getColumnIndexOrThrow("detailIcon");
            final int _cursorIndexOfChinaName = _cursor.getColumnIndexOrThrow("chinaName");
            final int _cursorIndexOfEnglishName = _cursor.getColumnIndexOrThrow("englishName");
            final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
            final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
            final int _cursorIndexOfIsBack = _cursor.getColumnIndexOrThrow("isBack");
            final int _cursorIndexOfPltCode = _cursor.getColumnIndexOrThrow("pltCode");
            final int _cursorIndexOfPltVersion = _cursor.getColumnIndexOrThrow("pltVersion");
            final int _cursorIndexOfMembraneSize = _cursor.getColumnIndexOrThrow("membraneSize");
            final int _cursorIndexOfUvHeightCalibration = _cursor.getColumnIndexOrThrow("uvHeightCalibration");
            final int _cursorIndexOfPltFile = _cursor.getColumnIndexOrThrow("pltFile");
            final int _cursorIndexOfSvgFile = _cursor.getColumnIndexOrThrow("svgFile");
            final int _cursorIndexOfPltFilePath = _cursor.getColumnIndexOrThrow("pltFilePath");
            final int _cursorIndexOfSvgFilePath = _cursor.getColumnIndexOrThrow("svgFilePath");
            final int _cursorIndexOfPltFileDL = _cursor.getColumnIndexOrThrow("pltFileDL");
            final int _cursorIndexOfSvgFileDL = _cursor.getColumnIndexOrThrow("svgFileDL");
            final int _cursorIndexOfAgentId = _cursor.getColumnIndexOrThrow("agentId");
            final int _cursorIndexOfGmtModified = _cursor.getColumnIndexOrThrow("gmtModified");
            final int _cursorIndexOfGmtCreated = _cursor.getColumnIndexOrThrow("gmtCreated");
            final List<DetailDB> _result = new ArrayList<DetailDB>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DetailDB _item;
                _item = new DetailDB();
                final Integer _tmpSort;
                if (_cursor.isNull(_cursorIndexOfSort)) {
                    _tmpSort = null;
                } else {
                    _tmpSort = _cursor.getInt(_cursorIndexOfSort);
                }
                _item.setSort(_tmpSort);
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final String _tmpClassOneId;
                _tmpClassOneId = _cursor.getString(_cursorIndexOfClassOneId);
                _item.setClassOneId(_tmpClassOneId);
                final String _tmpClassTwoId;
                _tmpClassTwoId = _cursor.getString(_cursorIndexOfClassTwoId);
                _item.setClassTwoId(_tmpClassTwoId);
                final String _tmpClassThreeId;
                _tmpClassThreeId = _cursor.getString(_cursorIndexOfClassThreeId);
                _item.setClassThreeId(_tmpClassThreeId);
                final String _tmpCoverIcon;
                _tmpCoverIcon = _cursor.getString(_cursorIndexOfCoverIcon);
                _item.setCoverIcon(_tmpCoverIcon);
                final String _tmpDetailIcon;
                _tmpDetailIcon = _cursor.getString(_cursorIndexOfDetailIcon);
                _item.setDetailIcon(_tmpDetailIcon);
                final String _tmpChinaName;
                _tmpChinaName = _cursor.getString(_cursorIndexOfChinaName);
                _item.setChinaName(_tmpChinaName);
                final String _tmpEnglishName;
                _tmpEnglishName = _cursor.getString(_cursorIndexOfEnglishName);
                _item.setEnglishName(_tmpEnglishName);
                final String _tmpFile;
                _tmpFile = _cursor.getString(_cursorIndexOfFile);
                _item.setFile(_tmpFile);
                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                _item.setFilePath(_tmpFilePath);
                final Integer _tmpIsBack;
                if (_cursor.isNull(_cursorIndexOfIsBack)) {
                    _tmpIsBack = null;
                } else {
                    _tmpIsBack = _cursor.getInt(_cursorIndexOfIsBack);
                }
                _item.setIsBack(_tmpIsBack);
                final String _tmpPltCode;
                _tmpPltCode = _cursor.getString(_cursorIndexOfPltCode);
                _item.setPltCode(_tmpPltCode);
                final String _tmpPltVersion;
                _tmpPltVersion = _cursor.getString(_cursorIndexOfPltVersion);
                _item.setPltVersion(_tmpPltVersion);
                final String _tmpMembraneSize;
                _tmpMembraneSize = _cursor.getString(_cursorIndexOfMembraneSize);
                _item.setMembraneSize(_tmpMembraneSize);
                final String _tmpUvHeightCalibration;
                _tmpUvHeightCalibration = _cursor.getString(_cursorIndexOfUvHeightCalibration);
                _item.setUvHeightCalibration(_tmpUvHeightCalibration);
                final String _tmpPltFile;
                _tmpPltFile = _cursor.getString(_cursorIndexOfPltFile);
                _item.setPltFile(_tmpPltFile);
                final String _tmpSvgFile;
                _tmpSvgFile = _cursor.getString(_cursorIndexOfSvgFile);
                _item.setSvgFile(_tmpSvgFile);
                final String _tmpPltFilePath;
                _tmpPltFilePath = _cursor.getString(_cursorIndexOfPltFilePath);
                _item.setPltFilePath(_tmpPltFilePath);
                final String _tmpSvgFilePath;
                _tmpSvgFilePath = _cursor.getString(_cursorIndexOfSvgFilePath);
                _item.setSvgFilePath(_tmpSvgFilePath);
                final Integer _tmpPltFileDL;
                if (_cursor.isNull(_cursorIndexOfPltFileDL)) {
                    _tmpPltFileDL = null;
                } else {
                    _tmpPltFileDL = _cursor.getInt(_cursorIndexOfPltFileDL);
                }
                _item.setPltFileDL(_tmpPltFileDL);
                final Integer _tmpSvgFileDL;
                if (_cursor.isNull(_cursorIndexOfSvgFileDL)) {
                    _tmpSvgFileDL = null;
                } else {
                    _tmpSvgFileDL = _cursor.getInt(_cursorIndexOfSvgFileDL);
                }
                _item.setSvgFileDL(_tmpSvgFileDL);
                final Integer _tmpAgentId;
                if (_cursor.isNull(_cursorIndexOfAgentId)) {
                    _tmpAgentId = null;
                } else {
                    _tmpAgentId = _cursor.getInt(_cursorIndexOfAgentId);
                }
                _item.setAgentId(_tmpAgentId);
                final String _tmpGmtModified;
                _tmpGmtModified = _cursor.getString(_cursorIndexOfGmtModified);
                _item.setGmtModified(_tmpGmtModified);
                final String _tmpGmtCreated;
                _tmpGmtCreated = _cursor.getString(_cursorIndexOfGmtCreated);
                _item.setGmtCreated(_tmpGmtCreated);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Uses the same filter and ordering as findByClassAndEnglishName without the name condition:
     * every row under the exact three class ids, highest sort first, with three placeholders
     * instead of four. A null class id again yields an empty list.
     */
    @Override
    public List<DetailDB> findByClassIds(String classOneId, String classTwoId, String classThreeId) {
        final String _sql = "SELECT * FROM DetailDB WHERE classOneId = ? AND classTwoId = ? AND classThreeId = ? ORDER BY sort DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (classOneId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, classOneId);
        }
        _argIndex = 2;
        if (classTwoId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, classTwoId);
        }
        _argIndex = 3;
        if (classThreeId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, classThreeId);
        }
        final Cursor _cursor = this.__db.query(_statement);
        try {
            final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfClassOneId = _cursor.getColumnIndexOrThrow("classOneId");
            final int _cursorIndexOfClassTwoId = _cursor.getColumnIndexOrThrow("classTwoId");
            final int _cursorIndexOfClassThreeId = _cursor.getColumnIndexOrThrow("classThreeId");
            final int _cursorIndexOfCoverIcon = _cursor.getColumnIndexOrThrow("coverIcon");
            final int _cursorIndexOfDetailIcon = _cursor.getColumnIndexOrThrow("detailIcon");
            final int _cursorIndexOfChinaName = _cursor.getColumnIndexOrThrow("chinaName");
            final int _cursorIndexOfEnglishName = _cursor.getColumnIndexOrThrow("englishName");
            final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
            final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
            final int _cursorIndexOfIsBack = _cursor.getColumnIndexOrThrow("isBack");
            final int _cursorIndexOfPltCode = _cursor.getColumnIndexOrThrow("pltCode");
            final int _cursorIndexOfPltVersion = _cursor.getColumnIndexOrThrow("pltVersion");
            final int _cursorIndexOfMembraneSize = _cursor.getColumnIndexOrThrow("membraneSize");
            final int _cursorIndexOfUvHeightCalibration = _cursor.getColumnIndexOrThrow("uvHeightCalibration");
            final int _cursorIndexOfPltFile = _cursor.getColumnIndexOrThrow("pltFile");
            final int _cursorIndexOfSvgFile = _cursor.getColumnIndexOrThrow("svgFile");
            final int _cursorIndexOfPltFilePath = _cursor.getColumnIndexOrThrow("pltFilePath");
            final int _cursorIndexOfSvgFilePath = _cursor.getColumnIndexOrThrow("svgFilePath");
            final int _cursorIndexOfPltFileDL = _cursor.getColumnIndexOrThrow("pltFileDL");
            final int _cursorIndexOfSvgFileDL = _cursor.getColumnIndexOrThrow("svgFileDL");
            final int _cursorIndexOfAgentId = _cursor.getColumnIndexOrThrow("agentId");
            final int _cursorIndexOfGmtModified = _cursor.getColumnIndexOrThrow("gmtModified");
            final int _cursorIndexOfGmtCreated = _cursor.getColumnIndexOrThrow("gmtCreated");
            final List<DetailDB> _result = new ArrayList<DetailDB>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DetailDB _item;
                _item = new DetailDB();
                final Integer _tmpSort;
                if (_cursor.isNull(_cursorIndexOfSort)) {
                    _tmpSort = null;
                } else {
                    _tmpSort = _cursor.getInt(_cursorIndexOfSort);
                }
                _item.setSort(_tmpSort);
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final String _tmpClassOneId;
                _tmpClassOneId = _cursor.getString(_cursorIndexOfClassOneId);
                _item.setClassOneId(_tmpClassOneId);
                final String _tmpClassTwoId;
                _tmpClassTwoId = _cursor.getString(_cursorIndexOfClassTwoId);
                _item.setClassTwoId(_tmpClassTwoId);
                final String _tmpClassThreeId;
                _tmpClassThreeId = _cursor.getString(_cursorIndexOfClassThreeId);
                _item.setClassThreeId(_tmpClassThreeId);
                final String _tmpCoverIcon;
                _tmpCoverIcon = _cursor.getString(_cursorIndexOfCoverIcon);
                _item.setCoverIcon(_tmpCoverIcon);
                final String _tmpDetailIcon;
                _tmpDetailIcon = _cursor.getString(_cursorIndexOfDetailIcon);
                _item.setDetailIcon(_tmpDetailIcon);
                final String _tmpChinaName;
                _tmpChinaName = _cursor.getString(_cursorIndexOfChinaName);
                _item.setChinaName(_tmpChinaName);
                final String _tmpEnglishName;
                _tmpEnglishName = _cursor.getString(_cursorIndexOfEnglishName);
                _item.setEnglishName(_tmpEnglishName);
                final String _tmpFile;
                _tmpFile = _cursor.getString(_cursorIndexOfFile);
                _item.setFile(_tmpFile);
                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                _item.setFilePath(_tmpFilePath);
                final Integer _tmpIsBack;
                if (_cursor.isNull(_cursorIndexOfIsBack)) {
                    _tmpIsBack = null;
                } else {
                    _tmpIsBack = _cursor.getInt(_cursorIndexOfIsBack);
                }
                _item.setIsBack(_tmpIsBack);
                final String _tmpPltCode;
                _tmpPltCode = _cursor.getString(_cursorIndexOfPltCode);
                _item.setPltCode(_tmpPltCode);
                final String _tmpPltVersion;
                _tmpPltVersion = _cursor.getString(_cursorIndexOfPltVersion);
                _item.setPltVersion(_tmpPltVersion);
                final String _tmpMembraneSize;
                _tmpMembraneSize = _cursor.getString(_cursorIndexOfMembraneSize);
                _item.setMembraneSize(_tmpMembraneSize);
                final String _tmpUvHeightCalibration;
                _tmpUvHeightCalibration = _cursor.getString(_cursorIndexOfUvHeightCalibration);
                _item.setUvHeightCalibration(_tmpUvHeightCalibration);
                final String _tmpPltFile;
                _tmpPltFile = _cursor.getString(_cursorIndexOfPltFile);
                _item.setPltFile(_tmpPltFile);
                final String _tmpSvgFile;
                _tmpSvgFile = _cursor.getString(_cursorIndexOfSvgFile);
                _item.setSvgFile(_tmpSvgFile);
                final String _tmpPltFilePath;
                _tmpPltFilePath = _cursor.getString(_cursorIndexOfPltFilePath);
                _item.setPltFilePath(_tmpPltFilePath);
                final String _tmpSvgFilePath;
                _tmpSvgFilePath = _cursor.getString(_cursorIndexOfSvgFilePath);
                _item.setSvgFilePath(_tmpSvgFilePath);
                final Integer _tmpPltFileDL;
                if (_cursor.isNull(_cursorIndexOfPltFileDL)) {
                    _tmpPltFileDL = null;
                } else {
                    _tmpPltFileDL = _cursor.getInt(_cursorIndexOfPltFileDL);
                }
                _item.setPltFileDL(_tmpPltFileDL);
                final Integer _tmpSvgFileDL;
                if (_cursor.isNull(_cursorIndexOfSvgFileDL)) {
                    _tmpSvgFileDL = null;
                } else {
                    _tmpSvgFileDL = _cursor.getInt(_cursorIndexOfSvgFileDL);
                }
                _item.setSvgFileDL(_tmpSvgFileDL);
                final Integer _tmpAgentId;
                if (_cursor.isNull(_cursorIndexOfAgentId)) {
                    _tmpAgentId = null;
                } else {
                    _tmpAgentId = _cursor.getInt(_cursorIndexOfAgentId);
                }
                _item.setAgentId(_tmpAgentId);
                final String _tmpGmtModified;
                _tmpGmtModified = _cursor.getString(_cursorIndexOfGmtModified);
                _item.setGmtModified(_tmpGmtModified);
                final String _tmpGmtCreated;
                _tmpGmtCreated = _cursor.getString(_cursorIndexOfGmtCreated);
                _item.setGmtCreated(_tmpGmtCreated);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the row with the given id only when it also sits under the three given class ids,
     * and null otherwise. A row that exists under different class ids is therefore reported as
     * absent. Unlike getById, the id here is an Integer, so a null id binds NULL and the method
     * returns null.
     */
    @Override
    public DetailDB getByIdAndClass(Integer id, String classOneId, String classTwoId,
                                    String classThreeId) {
        final String _sql = "SELECT * FROM DetailDB WHERE id = ? AND classOneId = ? AND classTwoId = ? AND classThreeId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            // The Integer is unboxed to int and widened to long for binding. The null test just
            // above keeps the unboxing from throwing.
            _statement.bindLong(_argIndex, id);
        }
        _argIndex = 2;
        if (classOneId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, classOneId);
        }
        _argIndex = 3;
        if (classTwoId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, classTwoId);
        }
        _argIndex = 4;
        if (classThreeId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, classThreeId);
        }
        final Cursor _cursor = this.__db.query(_statement);
        try {
            final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfClassOneId = _cursor.getColumnIndexOrThrow("classOneId");
            final int _cursorIndexOfClassTwoId = _cursor.getColumnIndexOrThrow("classTwoId");
            final int _cursorIndexOfClassThreeId = _cursor.getColumnIndexOrThrow("classThreeId");
            final int _cursorIndexOfCoverIcon = _cursor.getColumnIndexOrThrow("coverIcon");
            final int _cursorIndexOfDetailIcon = _cursor.getColumnIndexOrThrow("detailIcon");
            final int _cursorIndexOfChinaName = _cursor.getColumnIndexOrThrow("chinaName");
            final int _cursorIndexOfEnglishName = _cursor.getColumnIndexOrThrow("englishName");
            final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
            final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
            final int _cursorIndexOfIsBack = _cursor.getColumnIndexOrThrow("isBack");
            final int _cursorIndexOfPltCode = _cursor.getColumnIndexOrThrow("pltCode");
            final int _cursorIndexOfPltVersion = _cursor.getColumnIndexOrThrow("pltVersion");
            final int _cursorIndexOfMembraneSize = _cursor.getColumnIndexOrThrow("membraneSize");
            final int _cursorIndexOfUvHeightCalibration = _cursor.getColumnIndexOrThrow("uvHeightCalibration");
            final int _cursorIndexOfPltFile = _cursor.getColumnIndexOrThrow("pltFile");
            final int _cursorIndexOfSvgFile = _cursor.getColumnIndexOrThrow("svgFile");
            final int _cursorIndexOfPltFilePath = _cursor.getColumnIndexOrThrow("pltFilePath");
            final int _cursorIndexOfSvgFilePath = _cursor.getColumnIndexOrThrow("svgFilePath");
            final int _cursorIndexOfPltFileDL = _cursor.getColumnIndexOrThrow("pltFileDL");
            final int _cursorIndexOfSvgFileDL = _cursor.getColumnIndexOrThrow("svgFileDL");
            final int _cursorIndexOfAgentId = _cursor.getColumnIndexOrThrow("agentId");
            final int _cursorIndexOfGmtModified = _cursor.getColumnIndexOrThrow("gmtModified");
            final int _cursorIndexOfGmtCreated = _cursor.getColumnIndexOrThrow("gmtCreated");
            final DetailDB _result;
            // As in getById, only the first matching row is mapped, and an empty result falls
            // through to null.
            if(_cursor.moveToFirst()) {
                _result = new DetailDB();
                final Integer _tmpSort;
                if (_cursor.isNull(_cursorIndexOfSort)) {
                    _tmpSort = null;
                } else {
                    _tmpSort = _cursor.getInt(_cursorIndexOfSort);
                }
                _result.setSort(_tmpSort);
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                final String _tmpClassOneId;
                _tmpClassOneId = _cursor.getString(_cursorIndexOfClassOneId);
                _result.setClassOneId(_tmpClassOneId);
                final String _tmpClassTwoId;
                _tmpClassTwoId = _cursor.getString(_cursorIndexOfClassTwoId);
                _result.setClassTwoId(_tmpClassTwoId);
                final String _tmpClassThreeId;
                _tmpClassThreeId = _cursor.getString(_cursorIndexOfClassThreeId);
                _result.setClassThreeId(_tmpClassThreeId);
                final String _tmpCoverIcon;
                _tmpCoverIcon = _cursor.getString(_cursorIndexOfCoverIcon);
                _result.setCoverIcon(_tmpCoverIcon);
                final String _tmpDetailIcon;
                _tmpDetailIcon = _cursor.getString(_cursorIndexOfDetailIcon);
                _result.setDetailIcon(_tmpDetailIcon);
                final String _tmpChinaName;
                _tmpChinaName = _cursor.getString(_cursorIndexOfChinaName);
                _result.setChinaName(_tmpChinaName);
                final String _tmpEnglishName;
                _tmpEnglishName = _cursor.getString(_cursorIndexOfEnglishName);
                _result.setEnglishName(_tmpEnglishName);
                final String _tmpFile;
                _tmpFile = _cursor.getString(_cursorIndexOfFile);
                _result.setFile(_tmpFile);
                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                _result.setFilePath(_tmpFilePath);
                final Integer _tmpIsBack;
                if (_cursor.isNull(_cursorIndexOfIsBack)) {
                    _tmpIsBack = null;
                } else {
                    _tmpIsBack = _cursor.getInt(_cursorIndexOfIsBack);
                }
                _result.setIsBack(_tmpIsBack);
                final String _tmpPltCode;
                _tmpPltCode = _cursor.getString(_cursorIndexOfPltCode);
                _result.setPltCode(_tmpPltCode);
                final String _tmpPltVersion;
                _tmpPltVersion = _cursor.getString(_cursorIndexOfPltVersion);
                _result.setPltVersion(_tmpPltVersion);
                final String _tmpMembraneSize;
                _tmpMembraneSize = _cursor.getString(_cursorIndexOfMembraneSize);
                _result.setMembraneSize(_tmpMembraneSize);
                final String _tmpUvHeightCalibration;
                _tmpUvHeightCalibration = _cursor.getString(_cursorIndexOfUvHeightCalibration);
                _result.setUvHeightCalibration(_tmpUvHeightCalibration);
                final String _tmpPltFile;
                _tmpPltFile = _cursor.getString(_cursorIndexOfPltFile);
                _result.setPltFile(_tmpPltFile);
                final String _tmpSvgFile;
                _tmpSvgFile = _cursor.getString(_cursorIndexOfSvgFile);
                _result.setSvgFile(_tmpSvgFile);
                final String _tmpPltFilePath;
                _tmpPltFilePath = _cursor.getString(_cursorIndexOfPltFilePath);
                _result.setPltFilePath(_tmpPltFilePath);
                final String _tmpSvgFilePath;
                _tmpSvgFilePath = _cursor.getString(_cursorIndexOfSvgFilePath);
                _result.setSvgFilePath(_tmpSvgFilePath);
                final Integer _tmpPltFileDL;
                if (_cursor.isNull(_cursorIndexOfPltFileDL)) {
                    _tmpPltFileDL = null;
                } else {
                    _tmpPltFileDL = _cursor.getInt(_cursorIndexOfPltFileDL);
                }
                _result.setPltFileDL(_tmpPltFileDL);
                final Integer _tmpSvgFileDL;
                if (_cursor.isNull(_cursorIndexOfSvgFileDL)) {
                    _tmpSvgFileDL = null;
                } else {
                    _tmpSvgFileDL = _cursor.getInt(_cursorIndexOfSvgFileDL);
                }
                _result.setSvgFileDL(_tmpSvgFileDL);
                final Integer _tmpAgentId;
                if (_cursor.isNull(_cursorIndexOfAgentId)) {
                    _tmpAgentId = null;
                } else {
                    _tmpAgentId = _cursor.getInt(_cursorIndexOfAgentId);
                }
                _result.setAgentId(_tmpAgentId);
                final String _tmpGmtModified;
                _tmpGmtModified = _cursor.getString(_cursorIndexOfGmtModified);
                _result.setGmtModified(_tmpGmtModified);
                final String _tmpGmtCreated;
                _tmpGmtCreated = _cursor.getString(_cursorIndexOfGmtCreated);
                _result.setGmtCreated(_tmpGmtCreated);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Varargs form of updateDetails. All objects are updated by id in one transaction and the
     * total of changed rows is returned. With no arguments it returns 0 without writing anything.
     */
    @Override
    public int updateDetailArray(DetailDB... user) {
        this.__db.beginTransaction();
        try {
            int _total = 0;
            _total += this.__updateAdapterOfDetailDB.handleMultiple(user);
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Counterpart of findByClassAndEnglishName that applies the LIKE pattern to chinaName instead.
     * The binding, null handling and ordering rules are the same as there.
     */
    @Override
    public List<DetailDB> findByClassAndChinaName(String classOneId, String classTwoId,
                                                  String classThreeId, String chinaName) {
        // SQLite's built-in LIKE folds case only for ASCII letters. For text outside ASCII, the
        // pattern must match character for character, apart from the % and _ wildcards.
        final String _sql = "SELECT * FROM DetailDB WHERE classOneId = ? AND classTwoId = ? AND classThreeId = ? AND chinaName LIKE ? ORDER BY sort DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (classOneId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, classOneId);
        }
        _argIndex = 2;
        if (classTwoId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, classTwoId);
        }
        _argIndex = 3;
        if (classThreeId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, classThreeId);
        }
        _argIndex = 4;
        if (chinaName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, chinaName);
        }
        final Cursor _cursor = this.__db.query(_statement);
        try {
            final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfClassOneId = _cursor.getColumnIndexOrThrow("classOneId");
            final int _cursorIndexOfClassTwoId = _cursor.getColumnIndexOrThrow("classTwoId");
            final int _cursorIndexOfClassThreeId = _cursor.getColumnIndexOrThrow("classThreeId");
            final int _cursorIndexOfCoverIcon = _cursor.getColumnIndexOrThrow("coverIcon");
            final int _cursorIndexOfDetailIcon = _cursor.getColumnIndexOrThrow("detailIcon");
            final int _cursorIndexOfChinaName = _cursor.getColumnIndexOrThrow("chinaName");
            final int _cursorIndexOfEnglishName = _cursor.getColumnIndexOrThrow("englishName");
            final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
            final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
            final int _cursorIndexOfIsBack = _cursor.getColumnIndexOrThrow("isBack");
            final int _cursorIndexOfPltCode = _cursor.getColumnIndexOrThrow("pltCode");
            final int _cursorIndexOfPltVersion = _cursor.getColumnIndexOrThrow("pltVersion");
            final int _cursorIndexOfMembraneSize = _cursor.getColumnIndexOrThrow("membraneSize");
            final int _cursorIndexOfUvHeightCalibration = _cursor.getColumnIndexOrThrow("uvHeightCalibration");
            final int _cursorIndexOfPltFile = _cursor.getColumnIndexOrThrow("pltFile");
            final int _cursorIndexOfSvgFile = _cursor.getColumnIndexOrThrow("svgFile");
            final int _cursorIndexOfPltFilePath = _cursor.getColumnIndexOrThrow("pltFilePath");
            final int _cursorIndexOfSvgFilePath = _cursor.getColumnIndexOrThrow("svgFilePath");
            final int _cursorIndexOfPltFileDL = _cursor.getColumnIndexOrThrow("pltFileDL");
            final int _cursorIndexOfSvgFileDL = _cursor.getColumnIndexOrThrow("svgFileDL");
            final int _cursorIndexOfAgentId = _cursor.getColumnIndexOrThrow("agentId");
            final int _cursorIndexOfGmtModified = _cursor.getColumnIndexOrThrow("gmtModified");
            final int _cursorIndexOfGmtCreated = _cursor.getColumnIndexOrThrow("gmtCreated");
            final List<DetailDB> _result = new ArrayList<DetailDB>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DetailDB _item;
                _item = new DetailDB();
                final Integer _tmpSort;
                if (_cursor.isNull(_cursorIndexOfSort)) {
                    _tmpSort = null;
                } else {
                    _tmpSort = _cursor.getInt(_cursorIndexOfSort);
                }
                _item.setSort(_tmpSort);
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final String _tmpClassOneId;
                _tmpClassOneId = _cursor.getString(_cursorIndexOfClassOneId);
                _item.setClassOneId(_tmpClassOneId);
                final String _tmpClassTwoId;
                _tmpClassTwoId = _cursor.getString(_cursorIndexOfClassTwoId);
                _item.setClassTwoId(_tmpClassTwoId);
                final String _tmpClassThreeId;
                _tmpClassThreeId = _cursor.getString(_cursorIndexOfClassThreeId);
                _item.setClassThreeId(_tmpClassThreeId);
                final String _tmpCoverIcon;
                _tmpCoverIcon = _cursor.getString(_cursorIndexOfCoverIcon);
                _item.setCoverIcon(_tmpCoverIcon);
                final String _tmpDetailIcon;
                _tmpDetailIcon = _cursor.getString(_cursorIndexOfDetailIcon);
                _item.setDetailIcon(_tmpDetailIcon);
                final String _tmpChinaName;
                _tmpChinaName = _cursor.getString(_cursorIndexOfChinaName);
                _item.setChinaName(_tmpChinaName);
                final String _tmpEnglishName;
                _tmpEnglishName = _cursor.getString(_cursorIndexOfEnglishName);
                _item.setEnglishName(_tmpEnglishName);
                final String _tmpFile;
                _tmpFile = _cursor.getString(_cursorIndexOfFile);
                _item.setFile(_tmpFile);
                final String _tmpFilePath;
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                _item.setFilePath(_tmpFilePath);
                final Integer _tmpIsBack;
                if (_cursor.isNull(_cursorIndexOfIsBack)) {
                    _tmpIsBack = null;
                } else {
                    _tmpIsBack = _cursor.getInt(_cursorIndexOfIsBack);
                }
                _item.setIsBack(_tmpIsBack);
                final String _tmpPltCode;
                _tmpPltCode = _cursor.getString(_cursorIndexOfPltCode);
                _item.setPltCode(_tmpPltCode);
                final String _tmpPltVersion;
                _tmpPltVersion = _cursor.getString(_cursorIndexOfPltVersion);
                _item.setPltVersion(_tmpPltVersion);
                final String _tmpMembraneSize;
                _tmpMembraneSize = _cursor.getString(_cursorIndexOfMembraneSize);
                _item.setMembraneSize(_tmpMembraneSize);
                final String _tmpUvHeightCalibration;
                _tmpUvHeightCalibration = _cursor.getString(_cursorIndexOfUvHeightCalibration);
                _item.setUvHeightCalibration(_tmpUvHeightCalibration);
                final String _tmpPltFile;
                _tmpPltFile = _cursor.getString(_cursorIndexOfPltFile);
                _item.setPltFile(_tmpPltFile);
                final String _tmpSvgFile;
                _tmpSvgFile = _cursor.getString(_cursorIndexOfSvgFile);
                _item.setSvgFile(_tmpSvgFile);
                final String _tmpPltFilePath;
                _tmpPltFilePath = _cursor.getString(_cursorIndexOfPltFilePath);
                _item.setPltFilePath(_tmpPltFilePath);
                final String _tmpSvgFilePath;
                _tmpSvgFilePath = _cursor.getString(_cursorIndexOfSvgFilePath);
                _item.setSvgFilePath(_tmpSvgFilePath);
                final Integer _tmpPltFileDL;
                if (_cursor.isNull(_cursorIndexOfPltFileDL)) {
                    _tmpPltFileDL = null;
                } else {
                    _tmpPltFileDL = _cursor.getInt(_cursorIndexOfPltFileDL);
                }
                _item.setPltFileDL(_tmpPltFileDL);
                final Integer _tmpSvgFileDL;
                if (_cursor.isNull(_cursorIndexOfSvgFileDL)) {
                    _tmpSvgFileDL = null;
                } else {
                    _tmpSvgFileDL = _cursor.getInt(_cursorIndexOfSvgFileDL);
                }
                _item.setSvgFileDL(_tmpSvgFileDL);
                final Integer _tmpAgentId;
                if (_cursor.isNull(_cursorIndexOfAgentId)) {
                    _tmpAgentId = null;
                } else {
                    _tmpAgentId = _cursor.getInt(_cursorIndexOfAgentId);
                }
                _item.setAgentId(_tmpAgentId);
                final String _tmpGmtModified;
                _tmpGmtModified = _cursor.getString(_cursorIndexOfGmtModified);
                _item.setGmtModified(_tmpGmtModified);
                final String _tmpGmtCreated;
                _tmpGmtCreated = _cursor.getString(_cursorIndexOfGmtCreated);
                _item.setGmtCreated(_tmpGmtCreated);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Updates the single object's row by its id and returns the number of rows changed: 0 when no
     * row has that id or the id is null. The transaction gives it the same rollback behaviour as
     * the batch forms, even though only one statement runs.
     */
    @Override
    public int updateDetail(DetailDB user) {
        this.__db.beginTransaction();
        try {
            int _total = 0;
            _total += this.__updateAdapterOfDetailDB.handle(user);
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Inserts or replaces one object and returns the row id SQLite reports for it. Because of OR
     * REPLACE, a conflicting existing row is removed and the new row takes its place, so the
     * returned id belongs to the newly written row.
     */
    @Override
    public Long insertDetail(DetailDB user) {
        this.__db.beginTransaction();
        try {
            // insertAndReturnId gives a primitive long, which is autoboxed on return, so the Long
            // this method returns is never null.
            long _result = this.__insertionAdapterOfDetailDB.insertAndReturnId(user);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Deletes the row carrying the object's id and returns the number of rows removed, 0 when
     * nothing matched. The other fields of the object play no part in the match.
     */
    @Override
    public int deleteDetail(DetailDB user) {
        this.__db.beginTransaction();
        try {
            int _total = 0;
            _total += this.__deletionAdapterOfDetailDB.handle(user);
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Varargs form of insertDetails. The ids come back in argument order, and a failure on any
     * element rolls back the whole call, including rows written earlier in it.
     */
    @Override
    public List<Long> insertDetailArray(DetailDB... users) {
        this.__db.beginTransaction();
        try {
            List<Long> _result = this.__insertionAdapterOfDetailDB.insertAndReturnIdsList(users);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }
}
