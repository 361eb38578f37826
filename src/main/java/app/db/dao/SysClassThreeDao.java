/*
 * Maps SysClassThreeDB objects to rows of one SQLite table and back, through Room. The constructor
 * builds three statement adapters over the shared database: one for insert, one for delete by id
 * and one for update by id. The write methods pass their arguments to those adapters and return
 * either row ids or counts of affected rows. The read methods take a pooled RoomSQLiteQuery, bind
 * their arguments to its placeholders and run it on the same database. They then copy each cursor
 * row into a new SysClassThreeDB, finding each column's index by name.
 */
package app.db.dao;

import android.arch.persistence.room.RoomDatabase;
import android.database.Cursor;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomSQLiteQuery;

import com.solravo.phonefilm2.net.db.SysClassThreeDB;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the SysClassThreeDB table through the RoomDatabase passed in. Every statement
 * and row mapping uses the same ten columns, and the queries return them ordered by sort, highest
 * first. Write methods run inside a begin / success / end transaction; queries close their cursor on every
 * exit.
 */
public class SysClassThreeDao implements SysClassThreeDaoContract {
    /**
     * Shared by the three adapters and every method below. Transactions, statements and queries
     * all go through this one instance, so a write method's transaction covers the adapter's
     * statement.
     */
    private final android.arch.persistence.room.RoomDatabase __db;
    /**
     * Used by insert and both insertAll overloads. It compiles its INSERT OR REPLACE statement
     * against __db and binds all ten fields per object.
     */
    private final EntityInsertionAdapter __insertionAdapterOfSysClassThreeDB;
    /**
     * Used by delete and both deleteAll overloads. It only ever reads the object's id, so the
     * other fields have no effect on which row goes.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSysClassThreeDB;
    /**
     * Used by update and both updateAll overloads. It writes all ten columns of the row whose id
     * matches the object's id.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfSysClassThreeDB;

    /**
     * All three adapters are created here and kept in final fields, so every later write method
     * reuses the same adapter objects. Each adapter is built over the same __db the queries use.
     */
    public SysClassThreeDao(RoomDatabase __db) {
        this.__db = __db;
        // The insertion adapter: createQuery supplies the SQL, and bind fills its placeholders by position from
        // one SysClassThreeDB.
        this.__insertionAdapterOfSysClassThreeDB = new EntityInsertionAdapter<SysClassThreeDB>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that hits a uniqueness conflict is removed and the new
                // one written, so insert acts as an upsert instead of failing. The column order
                // here fixes placeholder slots 1 to 10 used in bind below.
                return "INSERT OR REPLACE INTO `SysClassThreeDB`(`sort`,`id`,`classOneId`,`classTwoId`,`chinaName`,`englishName`,`icon`,`isLock`,`show`,`gmtModified`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                                         SysClassThreeDB value) {
                // Each slot number must match the column's position in the INSERT list: sort 1, id
                // 2, classOneId 3, up to gmtModified 10. sort, id and isLock take bindLong and
                // the text columns take bindString. A null field takes bindNull in the same slot.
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
                if (value.getChinaName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getChinaName());
                }
                if (value.getEnglishName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getEnglishName());
                }
                if (value.getIcon() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getIcon());
                }
                if (value.getIsLock() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.getIsLock());
                }
                if (value.getShow() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getShow());
                }
                if (value.getGmtModified() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getGmtModified());
                }
            }
        };
        // Builds the delete adapter. Its statement has a single placeholder for id, so a
        // SysClassThreeDB with only its id set is enough to remove a stored row.
        this.__deletionAdapterOfSysClassThreeDB = new EntityDeletionOrUpdateAdapter<SysClassThreeDB>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `SysClassThreeDB` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                                         SysClassThreeDB value) {
                // A null id binds NULL, and id = NULL is never true in SQL. Such a delete
                // therefore removes nothing and adds 0 to the caller's total.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
            }
        };
        // Builds the update adapter. OR ABORT makes a constraint conflict stop the statement with
        // an error instead of replacing a row. Inside update or updateAll, that error skips
        // setTransactionSuccessful, so endTransaction rolls the whole batch back.
        this.__updateAdapterOfSysClassThreeDB = new EntityDeletionOrUpdateAdapter<SysClassThreeDB>(__db) {
            @Override
            public String createQuery() {
                // Eleven placeholders: the ten SET columns in the same order as the INSERT column
                // list, then the id in the WHERE clause.
                return "UPDATE OR ABORT `SysClassThreeDB` SET `sort` = ?,`id` = ?,`classOneId` = ?,`classTwoId` = ?,`chinaName` = ?,`englishName` = ?,`icon` = ?,`isLock` = ?,`show` = ?,`gmtModified` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                                         SysClassThreeDB value) {
                // Slots 1 to 10 are bound exactly as in the insertion bind, because the SET list
                // shares that column order. Reordering one list without the other would write
                // values into the wrong columns.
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
                if (value.getChinaName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getChinaName());
                }
                if (value.getEnglishName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getEnglishName());
                }
                if (value.getIcon() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getIcon());
                }
                if (value.getIsLock() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.getIsLock());
                }
                if (value.getShow() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getShow());
                }
                if (value.getGmtModified() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getGmtModified());
                }
                // The 11th placeholder is the WHERE id, bound from the same getId as slot 2. A row
                // is matched by its current id, and that id is written back to itself. A null id
                // takes the bindNull branch, and id = NULL matches no row in SQL, so the update then
                // counts 0.
                if (value.getId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.getId());
                }
            }
        };
    }

    /**
     * Returns the SQLite row id of the inserted row, boxed from the adapter's long. With OR
     * REPLACE, a conflicting existing row is deleted first, and the id returned is that of the
     * newly written row.
     */
    @Override
    public Long insert(final SysClassThreeDB user) {
        // beginTransaction runs before the try and endTransaction in its finally, on every path.
        // setTransactionSuccessful is reached only when the adapter call returns without throwing, and the result is
        // returned only after it.
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfSysClassThreeDB.insertAndReturnId(user);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts every element in one transaction and returns one row id per element, in array order.
     * An empty array gives an empty list and still commits an empty transaction. If any insert
     * throws, none of the array's rows are kept.
     */
    @Override
    public List<Long> insertAll(
        final SysClassThreeDB... users) {
        // Same begin / success / end order as insert, wrapped around one adapter call for the whole array.
        __db.beginTransaction();
        try {
            // One adapter call handles the whole array, so the compiled statement is reused for
            // each element rather than prepared once per row.
            List<Long> _result = __insertionAdapterOfSysClassThreeDB.insertAndReturnIdsList(users);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * List form of the varargs insertAll, with the same ordering, empty-input and all-or-nothing
     * behaviour.
     */
    @Override
    public List<Long> insertAll(
        final List<SysClassThreeDB> users) {
        // Same begin / success / end order, wrapped around one adapter call for the whole list.
        __db.beginTransaction();
        try {
            List<Long> _result = __insertionAdapterOfSysClassThreeDB.insertAndReturnIdsList(users);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes each element by id inside one transaction and returns how many rows were removed in
     * total. Elements whose id matches no row add 0. A repeated id counts once, because the second
     * delete finds nothing. Example: deleting objects with ids 3, 3 and 9, where rows 3 and 9
     * exist, returns 2.
     */
    @Override
    public int deleteAll(final SysClassThreeDB... users) {
        __db.beginTransaction();
        try {
            int _total = 0;
            // handleMultiple runs the delete once per element and sums the changed-row counts;
            // _total receives that sum.
            _total += __deletionAdapterOfSysClassThreeDB.handleMultiple(users);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns 1 if a row with this object's id existed and was removed, and 0 otherwise, including
     * when the id is null.
     */
    @Override
    public int delete(final SysClassThreeDB user) {
        __db.beginTransaction();
        try {
            int _total = 0;
            // handle returns the number of rows the single DELETE changed, which id-based matching
            // keeps at 0 or 1 when id is the table's key.
            _total += __deletionAdapterOfSysClassThreeDB.handle(user);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * List form of the varargs deleteAll. The total counts rows actually removed, not list
     * elements.
     */
    @Override
    public int deleteAll(final List<SysClassThreeDB> users) {
        __db.beginTransaction();
        try {
            int _total = 0;
            _total += __deletionAdapterOfSysClassThreeDB.handleMultiple(users);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Overwrites all ten columns of the row whose id equals the object's id. Returns the number of
     * rows changed, so 0 means no stored row had that id. Update never creates a row; callers
     * wanting insert-or-overwrite should use insert.
     */
    @Override
    public int update(final SysClassThreeDB user) {
        __db.beginTransaction();
        try {
            int _total = 0;
            // A constraint violation raised by OR ABORT surfaces here as an exception. The finally
            // block then ends the transaction without marking it successful.
            _total += __updateAdapterOfSysClassThreeDB.handle(user);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Updates every element in one transaction and returns the summed count of changed rows.
     * Example: three objects, two of whose ids exist, return 2. An exception from any element
     * undoes the updates already made for earlier elements.
     */
    @Override
    public int updateAll(final SysClassThreeDB... user) {
        __db.beginTransaction();
        try {
            int _total = 0;
            _total += __updateAdapterOfSysClassThreeDB.handleMultiple(user);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * List form of the varargs updateAll, with the same summing and rollback behaviour.
     */
    @Override
    public int updateAll(final List<SysClassThreeDB> user) {
        __db.beginTransaction();
        try {
            int _total = 0;
            _total += __updateAdapterOfSysClassThreeDB.handleMultiple(user);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Looks up one row by id and returns it as a new object, or null when no row matches. Only the
     * first cursor row is read. The int argument is widened to long for binding, since SQLite
     * integers bind as 64-bit values.
     */
    @Override
    public SysClassThreeDB getById(final int id) {
        final String _sql = "SELECT * FROM SysClassThreeDB WHERE id = ?";
        // acquire takes a query object from Room's shared pool sized for one argument. The release
        // in the finally block returns it to the pool, so every path must reach that finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column indexes are resolved by name once, before any row is read.
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent; that
            // happens inside the try, so the cursor is still closed.
            final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfClassOneId = _cursor.getColumnIndexOrThrow("classOneId");
            final int _cursorIndexOfClassTwoId = _cursor.getColumnIndexOrThrow("classTwoId");
            final int _cursorIndexOfChinaName = _cursor.getColumnIndexOrThrow("chinaName");
            final int _cursorIndexOfEnglishName = _cursor.getColumnIndexOrThrow("englishName");
            final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfIsLock = _cursor.getColumnIndexOrThrow("isLock");
            final int _cursorIndexOfShow = _cursor.getColumnIndexOrThrow("show");
            final int _cursorIndexOfGmtModified = _cursor.getColumnIndexOrThrow("gmtModified");
            final SysClassThreeDB _result;
            // moveToFirst returns false on an empty result, which is the only case that yields
            // null. When it returns true, the cursor is positioned on the first row.
            if(_cursor.moveToFirst()) {
                _result = new SysClassThreeDB();
                // The isNull checks on sort, id and isLock keep a NULL column as a null Integer
                // rather than reading it as the number 0. The string columns need no check,
                // because getString returns null for a NULL value.
                _result.setSort(_cursor.isNull(_cursorIndexOfSort) ? null : _cursor.getInt(_cursorIndexOfSort));
                _result.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId));
                _result.setClassOneId(_cursor.getString(_cursorIndexOfClassOneId));
                _result.setClassTwoId(_cursor.getString(_cursorIndexOfClassTwoId));
                _result.setChinaName(_cursor.getString(_cursorIndexOfChinaName));
                _result.setEnglishName(_cursor.getString(_cursorIndexOfEnglishName));
                _result.setIcon(_cursor.getString(_cursorIndexOfIcon));
                _result.setIsLock(_cursor.isNull(_cursorIndexOfIsLock) ? null : _cursor.getInt(_cursorIndexOfIsLock));
                _result.setShow(_cursor.getString(_cursorIndexOfShow));
                _result.setGmtModified(_cursor.getString(_cursorIndexOfGmtModified));
            } else {
                // No row has this id, so the caller receives null rather than an empty object.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled statement is released. Both steps run whether
            // the mapping returned normally or threw.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns rows matching both class ids, possibly none, as a new list. A null argument binds
     * NULL, and column = NULL matches nothing in SQL, so null for either id always gives an empty
     * list.
     */
    @Override
    public List<SysClassThreeDB> findByClassOneIdAndClassTwoId(
        final String classOneId, final String classTwoId) {
        final String _sql = "SELECT * FROM SysClassThreeDB WHERE classOneId = ? AND classTwoId = ? ORDER BY sort DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (classOneId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, classOneId);
        }
        // Slot 2 is bound separately from slot 1. Each slot is filled independently, so one null
        // argument does not affect the other's binding.
        _argIndex = 2;
        if (classTwoId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, classTwoId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfClassOneId = _cursor.getColumnIndexOrThrow("classOneId");
            final int _cursorIndexOfClassTwoId = _cursor.getColumnIndexOrThrow("classTwoId");
            final int _cursorIndexOfChinaName = _cursor.getColumnIndexOrThrow("chinaName");
            final int _cursorIndexOfEnglishName = _cursor.getColumnIndexOrThrow("englishName");
            final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfIsLock = _cursor.getColumnIndexOrThrow("isLock");
            final int _cursorIndexOfShow = _cursor.getColumnIndexOrThrow("show");
            final int _cursorIndexOfGmtModified = _cursor.getColumnIndexOrThrow("gmtModified");
            // The list is sized from the cursor's row count, so adding every row never needs to
            // grow it.
            final List<SysClassThreeDB> _result = new ArrayList<SysClassThreeDB>(_cursor.getCount());
            // A fresh cursor sits before the first row, so the first moveToNext lands on row 0 and
            // the loop stops after the last row. An empty result leaves the list empty, never
            // null.
            while(_cursor.moveToNext()) {
                final SysClassThreeDB _item;
                _item = new SysClassThreeDB();
                _item.setSort(_cursor.isNull(_cursorIndexOfSort) ? null : _cursor.getInt(_cursorIndexOfSort));
                _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId));
                _item.setClassOneId(_cursor.getString(_cursorIndexOfClassOneId));
                _item.setClassTwoId(_cursor.getString(_cursorIndexOfClassTwoId));
                _item.setChinaName(_cursor.getString(_cursorIndexOfChinaName));
                _item.setEnglishName(_cursor.getString(_cursorIndexOfEnglishName));
                _item.setIcon(_cursor.getString(_cursorIndexOfIcon));
                _item.setIsLock(_cursor.isNull(_cursorIndexOfIsLock) ? null : _cursor.getInt(_cursorIndexOfIsLock));
                _item.setShow(_cursor.getString(_cursorIndexOfShow));
                _item.setGmtModified(_cursor.getString(_cursorIndexOfGmtModified));
                // A new SysClassThreeDB is created for every row, so list elements never share
                // state with one another.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every row under one classOneId, ordered by the query. A null argument matches no
     * rows and gives an empty list.
     */
    @Override
    public List<SysClassThreeDB> findByClassOneId(final String classOneId) {
        final String _sql = "SELECT * FROM SysClassThreeDB WHERE classOneId = ? ORDER BY sort DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (classOneId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, classOneId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfClassOneId = _cursor.getColumnIndexOrThrow("classOneId");
            final int _cursorIndexOfClassTwoId = _cursor.getColumnIndexOrThrow("classTwoId");
            final int _cursorIndexOfChinaName = _cursor.getColumnIndexOrThrow("chinaName");
            final int _cursorIndexOfEnglishName = _cursor.getColumnIndexOrThrow("englishName");
            final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfIsLock = _cursor.getColumnIndexOrThrow("isLock");
            final int _cursorIndexOfShow = _cursor.getColumnIndexOrThrow("show");
            final int _cursorIndexOfGmtModified = _cursor.getColumnIndexOrThrow("gmtModified");
            final List<SysClassThreeDB> _result = new ArrayList<SysClassThreeDB>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SysClassThreeDB _item;
                _item = new SysClassThreeDB();
                _item.setSort(_cursor.isNull(_cursorIndexOfSort) ? null : _cursor.getInt(_cursorIndexOfSort));
                _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId));
                _item.setClassOneId(_cursor.getString(_cursorIndexOfClassOneId));
                _item.setClassTwoId(_cursor.getString(_cursorIndexOfClassTwoId));
                _item.setChinaName(_cursor.getString(_cursorIndexOfChinaName));
                _item.setEnglishName(_cursor.getString(_cursorIndexOfEnglishName));
                _item.setIcon(_cursor.getString(_cursorIndexOfIcon));
                _item.setIsLock(_cursor.isNull(_cursorIndexOfIsLock) ? null : _cursor.getInt(_cursorIndexOfIsLock));
                _item.setShow(_cursor.getString(_cursorIndexOfShow));
                _item.setGmtModified(_cursor.getString(_cursorIndexOfGmtModified));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The argument is used as the whole LIKE pattern, and no wildcards are added. "cat" matches
     * only names equal to it, ignoring ASCII letter case under SQLite's default LIKE, while
     * "%cat%" matches names containing it. A null pattern matches no rows.
     */
    @Override
    public List<SysClassThreeDB> findByChinaNameLike(final String chinaName) {
        final String _sql = "SELECT * FROM SysClassThreeDB WHERE chinaName like ? ORDER BY sort DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (chinaName == null) {
            _statement.bindNull(_argIndex);
        } else {
            // Because the pattern is bound rather than spliced into the SQL text, quote characters
            // in it cannot change the query. Its % and _ characters still act as wildcards.
            _statement.bindString(_argIndex, chinaName);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfClassOneId = _cursor.getColumnIndexOrThrow("classOneId");
            final int _cursorIndexOfClassTwoId = _cursor.getColumnIndexOrThrow("classTwoId");
            final int _cursorIndexOfChinaName = _cursor.getColumnIndexOrThrow("chinaName");
            final int _cursorIndexOfEnglishName = _cursor.getColumnIndexOrThrow("englishName");
            final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfIsLock = _cursor.getColumnIndexOrThrow("isLock");
            final int _cursorIndexOfShow = _cursor.getColumnIndexOrThrow("show");
            final int _cursorIndexOfGmtModified = _cursor.getColumnIndexOrThrow("gmtModified");
            final List<SysClassThreeDB> _result = new ArrayList<SysClassThreeDB>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SysClassThreeDB _item;
                _item = new SysClassThreeDB();
                _item.setSort(_cursor.isNull(_cursorIndexOfSort) ? null : _cursor.getInt(_cursorIndexOfSort));
                _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId));
                _item.setClassOneId(_cursor.getString(_cursorIndexOfClassOneId));
                _item.setClassTwoId(_cursor.getString(_cursorIndexOfClassTwoId));
                _item.setChinaName(_cursor.getString(_cursorIndexOfChinaName));
                _item.setEnglishName(_cursor.getString(_cursorIndexOfEnglishName));
                _item.setIcon(_cursor.getString(_cursorIndexOfIcon));
                _item.setIsLock(_cursor.isNull(_cursorIndexOfIsLock) ? null : _cursor.getInt(_cursorIndexOfIsLock));
                _item.setShow(_cursor.getString(_cursorIndexOfShow));
                _item.setGmtModified(_cursor.getString(_cursorIndexOfGmtModified));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same LIKE rules as findByChinaNameLike, applied to englishName. For example, "ab_" matches
     * any three-character name starting with "ab", and "%" matches every non-null name.
     */
    @Override
    public List<SysClassThreeDB> findByEnglishNameLike(final String englishName) {
        final String _sql = "SELECT * FROM SysClassThreeDB WHERE englishName like ? ORDER BY sort DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (englishName == null) {
            _statement.bindNull(_argIndex);
        } else {
            // Binding follows the same pattern as the other single-argument queries, so null and
            // non-null arguments go through one placeholder.
            _statement.bindString(_argIndex, englishName);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfClassOneId = _cursor.getColumnIndexOrThrow("classOneId");
            final int _cursorIndexOfClassTwoId = _cursor.getColumnIndexOrThrow("classTwoId");
            final int _cursorIndexOfChinaName = _cursor.getColumnIndexOrThrow("chinaName");
            final int _cursorIndexOfEnglishName = _cursor.getColumnIndexOrThrow("englishName");
            final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfIsLock = _cursor.getColumnIndexOrThrow("isLock");
            final int _cursorIndexOfShow = _cursor.getColumnIndexOrThrow("show");
            final int _cursorIndexOfGmtModified = _cursor.getColumnIndexOrThrow("gmtModified");
            final List<SysClassThreeDB> _result = new ArrayList<SysClassThreeDB>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SysClassThreeDB _item;
                _item = new SysClassThreeDB();
                _item.setSort(_cursor.isNull(_cursorIndexOfSort) ? null : _cursor.getInt(_cursorIndexOfSort));
                _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId));
                _item.setClassOneId(_cursor.getString(_cursorIndexOfClassOneId));
                _item.setClassTwoId(_cursor.getString(_cursorIndexOfClassTwoId));
                _item.setChinaName(_cursor.getString(_cursorIndexOfChinaName));
                _item.setEnglishName(_cursor.getString(_cursorIndexOfEnglishName));
                _item.setIcon(_cursor.getString(_cursorIndexOfIcon));
                _item.setIsLock(_cursor.isNull(_cursorIndexOfIsLock) ? null : _cursor.getInt(_cursorIndexOfIsLock));
                _item.setShow(_cursor.getString(_cursorIndexOfShow));
                _item.setGmtModified(_cursor.getString(_cursorIndexOfGmtModified));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Both class ids must match exactly and chinaName must match the LIKE pattern. The Java
     * parameters list chinaName first, but the placeholders follow the SQL order: classOneId in
     * slot 1, classTwoId in slot 2 and chinaName in slot 3. Keep the slot numbers tied to the SQL,
     * not to the parameter order.
     */
    @Override
    public List<SysClassThreeDB> findByClassIdsAndChinaNameLike(final String chinaName,
            final String classOneId, final String classTwoId) {
        final String _sql = "SELECT * FROM SysClassThreeDB WHERE classOneId = ? AND classTwoId = ? AND chinaName like ? ORDER BY sort DESC";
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
        // The pattern goes last because its ? is the third one in the WHERE clause.
        _argIndex = 3;
        if (chinaName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, chinaName);
        }
        // With three conditions joined by AND, a null in any argument makes that condition never
        // true, so the result is empty.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfClassOneId = _cursor.getColumnIndexOrThrow("classOneId");
            final int _cursorIndexOfClassTwoId = _cursor.getColumnIndexOrThrow("classTwoId");
            final int _cursorIndexOfChinaName = _cursor.getColumnIndexOrThrow("chinaName");
            final int _cursorIndexOfEnglishName = _cursor.getColumnIndexOrThrow("englishName");
            final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfIsLock = _cursor.getColumnIndexOrThrow("isLock");
            final int _cursorIndexOfShow = _cursor.getColumnIndexOrThrow("show");
            final int _cursorIndexOfGmtModified = _cursor.getColumnIndexOrThrow("gmtModified");
            final List<SysClassThreeDB> _result = new ArrayList<SysClassThreeDB>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SysClassThreeDB _item;
                _item = new SysClassThreeDB();
                _item.setSort(_cursor.isNull(_cursorIndexOfSort) ? null : _cursor.getInt(_cursorIndexOfSort));
                _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId));
                _item.setClassOneId(_cursor.getString(_cursorIndexOfClassOneId));
                _item.setClassTwoId(_cursor.getString(_cursorIndexOfClassTwoId));
                _item.setChinaName(_cursor.getString(_cursorIndexOfChinaName));
                _item.setEnglishName(_cursor.getString(_cursorIndexOfEnglishName));
                _item.setIcon(_cursor.getString(_cursorIndexOfIcon));
                _item.setIsLock(_cursor.isNull(_cursorIndexOfIsLock) ? null : _cursor.getInt(_cursorIndexOfIsLock));
                _item.setShow(_cursor.getString(_cursorIndexOfShow));
                _item.setGmtModified(_cursor.getString(_cursorIndexOfGmtModified));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same binding order as findByClassIdsAndChinaNameLike, with englishName taking slot 3.
     * Passing the pattern where a class id belongs would compare the pattern for plain equality
     * and usually match nothing.
     */
    @Override
    public List<SysClassThreeDB> findByClassIdsAndEnglishNameLike(final String englishName,
            final String classOneId, final String classTwoId) {
        final String _sql = "SELECT * FROM SysClassThreeDB WHERE classOneId = ? AND classTwoId = ? AND englishName like ? ORDER BY sort DESC";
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
        // Slot 3 takes the pattern unchanged. Callers add their own % or _ wildcards as needed.
        _argIndex = 3;
        if (englishName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, englishName);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfClassOneId = _cursor.getColumnIndexOrThrow("classOneId");
            final int _cursorIndexOfClassTwoId = _cursor.getColumnIndexOrThrow("classTwoId");
            final int _cursorIndexOfChinaName = _cursor.getColumnIndexOrThrow("chinaName");
            final int _cursorIndexOfEnglishName = _cursor.getColumnIndexOrThrow("englishName");
            final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfIsLock = _cursor.getColumnIndexOrThrow("isLock");
            final int _cursorIndexOfShow = _cursor.getColumnIndexOrThrow("show");
            final int _cursorIndexOfGmtModified = _cursor.getColumnIndexOrThrow("gmtModified");
            final List<SysClassThreeDB> _result = new ArrayList<SysClassThreeDB>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SysClassThreeDB _item;
                _item = new SysClassThreeDB();
                _item.setSort(_cursor.isNull(_cursorIndexOfSort) ? null : _cursor.getInt(_cursorIndexOfSort));
                _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId));
                _item.setClassOneId(_cursor.getString(_cursorIndexOfClassOneId));
                _item.setClassTwoId(_cursor.getString(_cursorIndexOfClassTwoId));
                _item.setChinaName(_cursor.getString(_cursorIndexOfChinaName));
                _item.setEnglishName(_cursor.getString(_cursorIndexOfEnglishName));
                _item.setIcon(_cursor.getString(_cursorIndexOfIcon));
                _item.setIsLock(_cursor.isNull(_cursorIndexOfIsLock) ? null : _cursor.getInt(_cursorIndexOfIsLock));
                _item.setShow(_cursor.getString(_cursorIndexOfShow));
                _item.setGmtModified(_cursor.getString(_cursorIndexOfGmtModified));
                _result.add(_item);
            }
            // The list is returned only after every row is copied. The finally block that follows
            // still closes the cursor and releases the pooled query before control leaves the
            // method.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
