/*
 * Persists SysClassOneDB rows through Room. Three statement adapters are built once in the
 * constructor and bind an entity's fields to the positional arguments of the insert, delete and
 * update statements. Each write method wraps one adapter call in begin, mark-successful and end,
 * so a failure partway leaves none of the batch written. Reads acquire a pooled RoomSQLiteQuery,
 * bind their arguments, query the database, map rows through a cursor, and close the cursor and
 * release the statement in finally.
 */
package app.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.solravo.phonefilm2.net.db.SysClassOneDB;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the SysClassOneDB table, in the form Room generates for SysClassOneDao. Every write
 * runs inside its own transaction; reads map the ten columns by name onto a new SysClassOneDB.
 */
public class SysClassOneDaoImpl implements SysClassOneDao {
    /**
     * The database that every transaction and query here runs against; the adapters are built on
     * it too.
     */
    private final RoomDatabase __db;

    /**
     * Reused for every insert call.
     */
    private final EntityInsertionAdapter<SysClassOneDB> __insertionAdapterOfSysClassOneDB;

    /**
     * Delete and update share this adapter type because each runs one statement per entity and
     * reports how many rows it changed.
     */
    private final EntityDeletionOrUpdateAdapter<SysClassOneDB> __deletionAdapterOfSysClassOneDB;

    private final EntityDeletionOrUpdateAdapter<SysClassOneDB> __updateAdapterOfSysClassOneDB;

    /**
     * The adapters are built here, before any method runs, since every write uses one of them.
     */
    public SysClassOneDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSysClassOneDB = new EntityInsertionAdapter<SysClassOneDB>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE: a row whose id already exists is replaced instead of failing, so
                // inserting an existing entity overwrites all its columns. The ten placeholders
                // follow the column list, which bind matches by index.
                return "INSERT OR REPLACE INTO `SysClassOneDB`(`sort`,`id`,`agentId`,`chinaName`,`englishName`,`icon`,`englishIcon`,`other`,`binVersion`,`gmtModified`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SysClassOneDB value) {
                // Null fields must go through bindNull: unboxing a null Integer for bindLong would
                // throw, and Android's bindString rejects null.
                if (value.getSort() == null) {
                    stmt.bindNull(1);
                } else {
                    // sort is an Integer widened to long and bound as argument 1, matching the
                    // first column.
                    stmt.bindLong(1, value.getSort());
                }
                if (value.getId() == null) {
                    stmt.bindNull(2);
                } else {
                    // id is argument 2; with OR REPLACE this value decides which stored row is
                    // replaced.
                    stmt.bindLong(2, value.getId());
                }
                if (value.getAgentId() == null) {
                    stmt.bindNull(3);
                } else {
                    // From argument 3 on, the text fields follow the column order: agentId,
                    // chinaName, englishName, icon, englishIcon, other, binVersion, gmtModified.
                    stmt.bindString(3, value.getAgentId());
                }
                if (value.getChinaName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getChinaName());
                }
                if (value.getEnglishName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getEnglishName());
                }
                if (value.getIcon() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getIcon());
                }
                if (value.getEnglishIcon() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getEnglishIcon());
                }
                if (value.getOther() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getOther());
                }
                if (value.getBinVersion() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getBinVersion());
                }
                if (value.getGmtModified() == null) {
                    stmt.bindNull(10);
                } else {
                    // gmtModified is stored as the text given; no date conversion happens here.
                    stmt.bindString(10, value.getGmtModified());
                }
            }
        };
        this.__deletionAdapterOfSysClassOneDB = new EntityDeletionOrUpdateAdapter<SysClassOneDB>(__db) {
            @Override
            public String createQuery() {
                // Only the id identifies the row; the entity's other fields are ignored.
                return "DELETE FROM `SysClassOneDB` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SysClassOneDB value) {
                // An entity with a null id binds NULL, and id = NULL is never true in SQL, so it
                // deletes nothing and counts 0.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
            }
        };
        this.__updateAdapterOfSysClassOneDB = new EntityDeletionOrUpdateAdapter<SysClassOneDB>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT: a constraint violation aborts this statement and throws, and the
                // surrounding transaction then rolls back.
                return "UPDATE OR ABORT `SysClassOneDB` SET `sort` = ?,`id` = ?,`agentId` = ?,`chinaName` = ?,`englishName` = ?,`icon` = ?,`englishIcon` = ?,`other` = ?,`binVersion` = ?,`gmtModified` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SysClassOneDB value) {
                // Arguments 1 to 10 set every column, in the same order as the insert, so every
                // field of the entity overwrites the stored row, nulls included.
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
                if (value.getAgentId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAgentId());
                }
                if (value.getChinaName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getChinaName());
                }
                if (value.getEnglishName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getEnglishName());
                }
                if (value.getIcon() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getIcon());
                }
                if (value.getEnglishIcon() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getEnglishIcon());
                }
                if (value.getOther() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getOther());
                }
                if (value.getBinVersion() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getBinVersion());
                }
                if (value.getGmtModified() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getGmtModified());
                }
                // Argument 11 is the WHERE key. It is the same id as argument 2, so an update
                // never moves a row to a new id, and an entity whose id is not stored changes
                // nothing.
                if (value.getId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.getId());
                }
            }
        };
    }

    @Override
    public List<Long> insertClassOnes(List<SysClassOneDB> sysClassOneDBS) {
        // The transaction is marked successful only after the work and ended in finally. An
        // exception skips the mark, so endTransaction rolls back the whole batch: if the third of
        // five inserts throws, none of the five is kept. Inside a caller's own transaction, this
        // one nests and commits only with the outer one.
        this.__db.beginTransaction();
        try {
            // Returns one rowid per entity, in input order.
            List<Long> _result = this.__insertionAdapterOfSysClassOneDB.insertAndReturnIdsList(sysClassOneDBS);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<Long> insertClassOneArray(SysClassOneDB... sysClassOneDBS) {
        this.__db.beginTransaction();
        try {
            // Same as the list form for varargs; an empty array writes nothing and returns an
            // empty list.
            List<Long> _result = this.__insertionAdapterOfSysClassOneDB.insertAndReturnIdsList(sysClassOneDBS);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public Long insertClassOne(SysClassOneDB sysClassOneDBS) {
        this.__db.beginTransaction();
        try {
            // The primitive rowid is boxed into the Long the method returns.
            long _result = this.__insertionAdapterOfSysClassOneDB.insertAndReturnId(sysClassOneDBS);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            // endTransaction runs even when the insert throws, so the database is never left
            // inside an open transaction.
            this.__db.endTransaction();
        }
    }

    @Override
    public int deleteClassOnes(List<SysClassOneDB> sysClassOneDBS) {
        this.__db.beginTransaction();
        try {
            // The total starts at 0, so an empty input returns 0.
            int _total = 0;
            // handleMultiple runs one statement per entity and sums the rows each one changed.
            // Example: deleting three entities of which one is not stored returns 2.
            _total += this.__deletionAdapterOfSysClassOneDB.handleMultiple(sysClassOneDBS);
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int deleteClassOneArray(SysClassOneDB... sysClassOneDBS) {
        this.__db.beginTransaction();
        try {
            int _total = 0;
            _total += this.__deletionAdapterOfSysClassOneDB.handleMultiple(sysClassOneDBS);
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int deleteClassOne(SysClassOneDB sysClassOneDBS) {
        this.__db.beginTransaction();
        try {
            int _total = 0;
            // Returns 1 when the entity's id was stored and 0 otherwise.
            _total += this.__deletionAdapterOfSysClassOneDB.handle(sysClassOneDBS);
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int updateClassOnes(List<SysClassOneDB> sysClassOneDBS) {
        this.__db.beginTransaction();
        try {
            int _total = 0;
            // Only entities whose id matches a stored row are counted. Example: updating two
            // stored entities and one new one returns 2, and the new one is not inserted.
            _total += this.__updateAdapterOfSysClassOneDB.handleMultiple(sysClassOneDBS);
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int updateClassOneArray(SysClassOneDB... sysClassOneDBS) {
        this.__db.beginTransaction();
        try {
            int _total = 0;
            _total += this.__updateAdapterOfSysClassOneDB.handleMultiple(sysClassOneDBS);
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int updateClassOne(SysClassOneDB sysClassOneDBS) {
        this.__db.beginTransaction();
        try {
            int _total = 0;
            // Returns 1 when a row with this id exists and 0 otherwise; a missing row is not
            // created.
            _total += this.__updateAdapterOfSysClassOneDB.handle(sysClassOneDBS);
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<SysClassOneDB> getAll() {
        // sort DESC puts the highest sort first. SQLite ranks NULL below every value, so rows
        // without a sort come last.
        final String _sql = "SELECT * FROM SysClassOneDB ORDER BY sort DESC";
        // Takes no arguments. The statement comes from Room's pool and must be released once its
        // cursor is done.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.__db.query(_statement);
        try {
            // Column positions are looked up by name once per query; a missing column throws
            // IllegalArgumentException rather than reading the wrong field.
            final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAgentId = _cursor.getColumnIndexOrThrow("agentId");
            final int _cursorIndexOfChinaName = _cursor.getColumnIndexOrThrow("chinaName");
            final int _cursorIndexOfEnglishName = _cursor.getColumnIndexOrThrow("englishName");
            final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfEnglishIcon = _cursor.getColumnIndexOrThrow("englishIcon");
            final int _cursorIndexOfOther = _cursor.getColumnIndexOrThrow("other");
            final int _cursorIndexOfBinVersion = _cursor.getColumnIndexOrThrow("binVersion");
            final int _cursorIndexOfGmtModified = _cursor.getColumnIndexOrThrow("gmtModified");
            // Sized to the row count so the list does not have to grow.
            final List<SysClassOneDB> _result = new ArrayList<SysClassOneDB>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SysClassOneDB _item;
                _item = new SysClassOneDB();
                // sort and id are Integers, so a NULL column becomes null, where getInt alone
                // would return 0.
                _item.setSort(_cursor.isNull(_cursorIndexOfSort) ? null : _cursor.getInt(_cursorIndexOfSort));
                _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId));
                // getString returns null for a NULL column, so the text fields need no isNull
                // check.
                _item.setAgentId(_cursor.getString(_cursorIndexOfAgentId));
                _item.setChinaName(_cursor.getString(_cursorIndexOfChinaName));
                _item.setEnglishName(_cursor.getString(_cursorIndexOfEnglishName));
                _item.setIcon(_cursor.getString(_cursorIndexOfIcon));
                _item.setEnglishIcon(_cursor.getString(_cursorIndexOfEnglishIcon));
                _item.setOther(_cursor.getString(_cursorIndexOfOther));
                _item.setBinVersion(_cursor.getString(_cursorIndexOfBinVersion));
                _item.setGmtModified(_cursor.getString(_cursorIndexOfGmtModified));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closed in finally, so an exception while mapping still frees the cursor; the
            // statement goes back to the pool only after its cursor is closed.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public SysClassOneDB getById(int id) {
        final String _sql = "SELECT * FROM SysClassOneDB WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int id is widened to long and bound at the only argument, index 1.
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = this.__db.query(_statement);
        try {
            final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAgentId = _cursor.getColumnIndexOrThrow("agentId");
            final int _cursorIndexOfChinaName = _cursor.getColumnIndexOrThrow("chinaName");
            final int _cursorIndexOfEnglishName = _cursor.getColumnIndexOrThrow("englishName");
            final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfEnglishIcon = _cursor.getColumnIndexOrThrow("englishIcon");
            final int _cursorIndexOfOther = _cursor.getColumnIndexOrThrow("other");
            final int _cursorIndexOfBinVersion = _cursor.getColumnIndexOrThrow("binVersion");
            final int _cursorIndexOfGmtModified = _cursor.getColumnIndexOrThrow("gmtModified");
            final SysClassOneDB _result;
            // Only the first row is read; when no row matches, the result is null, which callers
            // must check.
            if(_cursor.moveToFirst()) {
                _result = new SysClassOneDB();
                _result.setSort(_cursor.isNull(_cursorIndexOfSort) ? null : _cursor.getInt(_cursorIndexOfSort));
                _result.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId));
                _result.setAgentId(_cursor.getString(_cursorIndexOfAgentId));
                _result.setChinaName(_cursor.getString(_cursorIndexOfChinaName));
                _result.setEnglishName(_cursor.getString(_cursorIndexOfEnglishName));
                _result.setIcon(_cursor.getString(_cursorIndexOfIcon));
                _result.setEnglishIcon(_cursor.getString(_cursorIndexOfEnglishIcon));
                _result.setOther(_cursor.getString(_cursorIndexOfOther));
                _result.setBinVersion(_cursor.getString(_cursorIndexOfBinVersion));
                _result.setGmtModified(_cursor.getString(_cursorIndexOfGmtModified));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // This cleanup also runs when no row matched.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public SysClassOneDB getByAgentId(int agentId) {
        final String _sql = "SELECT * FROM SysClassOneDB WHERE agentId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int agentId is bound as a long at index 1.
        _statement.bindLong(_argIndex, agentId);
        final Cursor _cursor = this.__db.query(_statement);
        try {
            final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAgentId = _cursor.getColumnIndexOrThrow("agentId");
            final int _cursorIndexOfChinaName = _cursor.getColumnIndexOrThrow("chinaName");
            final int _cursorIndexOfEnglishName = _cursor.getColumnIndexOrThrow("englishName");
            final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfEnglishIcon = _cursor.getColumnIndexOrThrow("englishIcon");
            final int _cursorIndexOfOther = _cursor.getColumnIndexOrThrow("other");
            final int _cursorIndexOfBinVersion = _cursor.getColumnIndexOrThrow("binVersion");
            final int _cursorIndexOfGmtModified = _cursor.getColumnIndexOrThrow("gmtModified");
            final SysClassOneDB _result;
            // When several rows share the agentId, the first row the query yields is taken; there
            // is no ORDER BY, so which row that is, is not fixed.
            if(_cursor.moveToFirst()) {
                _result = new SysClassOneDB();
                _result.setSort(_cursor.isNull(_cursorIndexOfSort) ? null : _cursor.getInt(_cursorIndexOfSort));
                _result.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId));
                _result.setAgentId(_cursor.getString(_cursorIndexOfAgentId));
                _result.setChinaName(_cursor.getString(_cursorIndexOfChinaName));
                _result.setEnglishName(_cursor.getString(_cursorIndexOfEnglishName));
                _result.setIcon(_cursor.getString(_cursorIndexOfIcon));
                _result.setEnglishIcon(_cursor.getString(_cursorIndexOfEnglishIcon));
                _result.setOther(_cursor.getString(_cursorIndexOfOther));
                _result.setBinVersion(_cursor.getString(_cursorIndexOfBinVersion));
                _result.setGmtModified(_cursor.getString(_cursorIndexOfGmtModified));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SysClassOneDB> getByOther(String other) {
        final String _sql = "SELECT * FROM SysClassOneDB WHERE other = ? ORDER BY sort DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null value binds NULL, and other = NULL matches no row, so the result is an empty
        // list, not the rows whose other is NULL.
        if (other == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, other);
        }
        final Cursor _cursor = this.__db.query(_statement);
        try {
            final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAgentId = _cursor.getColumnIndexOrThrow("agentId");
            final int _cursorIndexOfChinaName = _cursor.getColumnIndexOrThrow("chinaName");
            final int _cursorIndexOfEnglishName = _cursor.getColumnIndexOrThrow("englishName");
            final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfEnglishIcon = _cursor.getColumnIndexOrThrow("englishIcon");
            final int _cursorIndexOfOther = _cursor.getColumnIndexOrThrow("other");
            final int _cursorIndexOfBinVersion = _cursor.getColumnIndexOrThrow("binVersion");
            final int _cursorIndexOfGmtModified = _cursor.getColumnIndexOrThrow("gmtModified");
            // An empty match gives an empty list, never null.
            final List<SysClassOneDB> _result = new ArrayList<SysClassOneDB>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SysClassOneDB _item;
                _item = new SysClassOneDB();
                _item.setSort(_cursor.isNull(_cursorIndexOfSort) ? null : _cursor.getInt(_cursorIndexOfSort));
                _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId));
                _item.setAgentId(_cursor.getString(_cursorIndexOfAgentId));
                _item.setChinaName(_cursor.getString(_cursorIndexOfChinaName));
                _item.setEnglishName(_cursor.getString(_cursorIndexOfEnglishName));
                _item.setIcon(_cursor.getString(_cursorIndexOfIcon));
                _item.setEnglishIcon(_cursor.getString(_cursorIndexOfEnglishIcon));
                _item.setOther(_cursor.getString(_cursorIndexOfOther));
                _item.setBinVersion(_cursor.getString(_cursorIndexOfBinVersion));
                _item.setGmtModified(_cursor.getString(_cursorIndexOfGmtModified));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SysClassOneDB> getByOtherNorS() {
        // The values are fixed in the SQL, so nothing is bound. Unlike the other list queries,
        // sort runs ascending here, so rows with a NULL sort come first.
        final String _sql = "SELECT * FROM SysClassOneDB WHERE other in ('n','s') ORDER BY sort ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.__db.query(_statement);
        try {
            final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAgentId = _cursor.getColumnIndexOrThrow("agentId");
            final int _cursorIndexOfChinaName = _cursor.getColumnIndexOrThrow("chinaName");
            final int _cursorIndexOfEnglishName = _cursor.getColumnIndexOrThrow("englishName");
            final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfEnglishIcon = _cursor.getColumnIndexOrThrow("englishIcon");
            final int _cursorIndexOfOther = _cursor.getColumnIndexOrThrow("other");
            final int _cursorIndexOfBinVersion = _cursor.getColumnIndexOrThrow("binVersion");
            final int _cursorIndexOfGmtModified = _cursor.getColumnIndexOrThrow("gmtModified");
            final List<SysClassOneDB> _result = new ArrayList<SysClassOneDB>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SysClassOneDB _item;
                _item = new SysClassOneDB();
                _item.setSort(_cursor.isNull(_cursorIndexOfSort) ? null : _cursor.getInt(_cursorIndexOfSort));
                _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId));
                _item.setAgentId(_cursor.getString(_cursorIndexOfAgentId));
                _item.setChinaName(_cursor.getString(_cursorIndexOfChinaName));
                _item.setEnglishName(_cursor.getString(_cursorIndexOfEnglishName));
                _item.setIcon(_cursor.getString(_cursorIndexOfIcon));
                _item.setEnglishIcon(_cursor.getString(_cursorIndexOfEnglishIcon));
                _item.setOther(_cursor.getString(_cursorIndexOfOther));
                _item.setBinVersion(_cursor.getString(_cursorIndexOfBinVersion));
                _item.setGmtModified(_cursor.getString(_cursorIndexOfGmtModified));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SysClassOneDB> getByIds(List<Long> ids) {
        // The IN list is built at call time because its length follows ids. Example: three ids
        // give IN (?,?,?) and are bound at indexes 1 to 3.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM SysClassOneDB WHERE id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // Results follow sort descending, then id ascending among equal sorts, not the order of
        // ids. A duplicated id still returns its row once.
        _stringBuilder.append(") ORDER BY sort DESC, id ASC ");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (Long _item : ids) {
            // A null element binds NULL, which matches no id.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            // Advanced after every element, null or not, so the bound positions stay aligned with
            // the placeholders.
            _argIndex ++;
        }
        final Cursor _cursor = this.__db.query(_statement);
        try {
            final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAgentId = _cursor.getColumnIndexOrThrow("agentId");
            final int _cursorIndexOfChinaName = _cursor.getColumnIndexOrThrow("chinaName");
            final int _cursorIndexOfEnglishName = _cursor.getColumnIndexOrThrow("englishName");
            final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfEnglishIcon = _cursor.getColumnIndexOrThrow("englishIcon");
            final int _cursorIndexOfOther = _cursor.getColumnIndexOrThrow("other");
            final int _cursorIndexOfBinVersion = _cursor.getColumnIndexOrThrow("binVersion");
            final int _cursorIndexOfGmtModified = _cursor.getColumnIndexOrThrow("gmtModified");
            final List<SysClassOneDB> _result = new ArrayList<SysClassOneDB>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SysClassOneDB _item;
                _item = new SysClassOneDB();
                _item.setSort(_cursor.isNull(_cursorIndexOfSort) ? null : _cursor.getInt(_cursorIndexOfSort));
                // id comes back as an Integer even though the ids were passed in as Longs.
                _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId));
                _item.setAgentId(_cursor.getString(_cursorIndexOfAgentId));
                _item.setChinaName(_cursor.getString(_cursorIndexOfChinaName));
                _item.setEnglishName(_cursor.getString(_cursorIndexOfEnglishName));
                _item.setIcon(_cursor.getString(_cursorIndexOfIcon));
                _item.setEnglishIcon(_cursor.getString(_cursorIndexOfEnglishIcon));
                _item.setOther(_cursor.getString(_cursorIndexOfOther));
                _item.setBinVersion(_cursor.getString(_cursorIndexOfBinVersion));
                _item.setGmtModified(_cursor.getString(_cursorIndexOfGmtModified));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
