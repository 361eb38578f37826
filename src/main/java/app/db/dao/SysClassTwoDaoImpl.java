/*
 * Stores and reads SysClassTwoDB entities in one SQLite table through the RoomDatabase given to
 * the constructor. The constructor builds three statement adapters once: one binds all ten fields
 * for insert-or-replace, one binds only the id for delete, and one binds the fields plus the id
 * for update. Every write method wraps its adapter call in a database transaction, so a list or
 * array of entities is applied all together or not at all. Read methods acquire a pooled query,
 * bind their arguments and copy each cursor row, column by column, into a new entity. The list
 * queries return rows ordered by sort descending, and each read path closes its cursor and
 * releases its statement in a finally block.
 */
package app.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.solravo.phonefilm2.net.db.SysClassTwoDB;

import java.util.ArrayList;
import java.util.List;

/**
 * All fields are final and set once in the constructor, and no method keeps state between calls,
 * so each result depends only on the arguments and the current table contents.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class SysClassTwoDaoImpl implements SysClassTwoDao {
  // Every query and transaction in this class runs on this instance, and the three adapters are
  // built on it too, so adapter statements execute inside the transactions the methods open here.
  private final RoomDatabase __db;

  // The column list in its INSERT text fixes the parameter indexes 1 to 10 that bind uses, so
  // adding or reordering a column means changing the SQL and every later index together.
  private final EntityInsertionAdapter<SysClassTwoDB> __insertionAdapterOfSysClassTwoDB;

  // Deletion matches on id alone, so any other field of the entity passed in is ignored when
  // choosing the row to remove.
  private final EntityDeletionOrUpdateAdapter<SysClassTwoDB> __deletionAdapterOfSysClassTwoDB;

  // Binds eleven parameters: ten column values for SET and the id once more for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<SysClassTwoDB> __updateAdapterOfSysClassTwoDB;

  public SysClassTwoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR REPLACE, a new row that conflicts on a unique or primary key (such as an id
    // already in the table) makes SQLite delete the old row and insert this one, so every insert
    // method acts as an upsert and does not fail on duplicates.
    this.__insertionAdapterOfSysClassTwoDB = new EntityInsertionAdapter<SysClassTwoDB>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SysClassTwoDB`(`sort`,`id`,`classOneId`,`classTwoId`,`chinaName`,`englishName`,`icon`,`isLock`,`gmtModified`,`show`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      // The adapter calls this once per entity before executing the statement, and every index
      // from 1 to 10 is set on each call, so no value carries over from the previous entity.
      @Override
      public void bind(SupportSQLiteStatement stmt, SysClassTwoDB value) {
        // Each boxed field is tested for null before binding because passing a null Integer to
        // bindLong would throw NullPointerException on unboxing; a null is stored as SQL NULL
        // instead.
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
        // String fields take the same null check, since a column left unbound would not reliably
        // be NULL on a reused statement.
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
        if (value.getGmtModified() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getGmtModified());
        }
        if (value.getShow() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getShow());
        }
      }
    };
    // Builds the delete adapter; handle and handleMultiple execute it and report how many rows
    // each execution removed.
    this.__deletionAdapterOfSysClassTwoDB = new EntityDeletionOrUpdateAdapter<SysClassTwoDB>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SysClassTwoDB` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SysClassTwoDB value) {
        // A null id binds NULL, and `id = NULL` is never true in SQL, so deleting an entity
        // without an id removes nothing and counts 0.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Builds the update adapter, whose statement writes every column of the row matched by the
    // entity's id.
    this.__updateAdapterOfSysClassTwoDB = new EntityDeletionOrUpdateAdapter<SysClassTwoDB>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT means a constraint conflict stops this statement with an exception; in
        // the calling method that exception skips setTransactionSuccessful, so the whole batch
        // rolls back.
        return "UPDATE OR ABORT `SysClassTwoDB` SET `sort` = ?,`id` = ?,`classOneId` = ?,`classTwoId` = ?,`chinaName` = ?,`englishName` = ?,`icon` = ?,`isLock` = ?,`gmtModified` = ?,`show` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SysClassTwoDB value) {
        if (value.getSort() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getSort());
        }
        // Parameter 2 writes the id with the same value that parameter 11 matches on, so the key
        // never changes: an entity with id 7 runs SET ..., id = 7, ... WHERE id = 7.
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
        if (value.getGmtModified() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getGmtModified());
        }
        if (value.getShow() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getShow());
        }
        // This is the WHERE argument; a null id matches no row, so updating an entity that never
        // received an id returns 0.
        if (value.getId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getId());
        }
      }
    };
  }

  // Inserts the whole list in one transaction and returns the new row ids.
  @Override
  public List<Long> insertList(List<SysClassTwoDB> users) {
    // The transaction starts before the adapter call and the finally always ends it;
    // endTransaction commits only if setTransactionSuccessful ran, so an exception on any entity
    // also undoes the inserts before it in the list.
    __db.beginTransaction();
    try {
      // Returns one row id per entity in list order; an empty list writes nothing and returns an
      // empty list.
      List<Long> __result = __insertionAdapterOfSysClassTwoDB.insertAndReturnIdsList(users);
      // Marked successful only after every insert has returned, which keeps a throw partway
      // through from committing a partial list.
      __db.setTransactionSuccessful();
      return __result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateList(List<SysClassTwoDB> user) {
    __db.beginTransaction();
    try {
      int __total = 0;
      // handleMultiple runs the update once per entity and adds up the affected rows; an entity
      // whose id is not in the table adds 0, so three entities with one unknown id give 2.
      __total += __updateAdapterOfSysClassTwoDB.handleMultiple(user);
      __db.setTransactionSuccessful();
      return __total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public SysClassTwoDB getById(int id) {
    // The statement comes from a shared pool sized for one argument and must go back through
    // release, which the finally block does after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SysClassTwoDB WHERE id = ?", 1);
    int _argIndex = 1;
    // The int id widens to long for binding, and getInt converts it back when the row is read.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read, so the order of
      // columns in SELECT * does not matter; getColumnIndexOrThrow throws IllegalArgumentException
      // if any of the ten columns is missing.
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfClassOneId = _cursor.getColumnIndexOrThrow("classOneId");
      final int _cursorIndexOfClassTwoId = _cursor.getColumnIndexOrThrow("classTwoId");
      final int _cursorIndexOfChinaName = _cursor.getColumnIndexOrThrow("chinaName");
      final int _cursorIndexOfEnglishName = _cursor.getColumnIndexOrThrow("englishName");
      final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
      final int _cursorIndexOfIsLock = _cursor.getColumnIndexOrThrow("isLock");
      final int _cursorIndexOfGmtModified = _cursor.getColumnIndexOrThrow("gmtModified");
      final int _cursorIndexOfShow = _cursor.getColumnIndexOrThrow("show");
      final SysClassTwoDB _result;
      // Only the first row is read, and when no row has this id the method returns null rather
      // than an empty entity, so callers must check for null.
      if(_cursor.moveToFirst()) {
        _result = new SysClassTwoDB();
        final Integer _tmpSort;
        // isNull is checked first because getInt returns 0 for a NULL column, which would be
        // indistinguishable from a stored 0.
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
        // String columns need no isNull check because getString returns null for SQL NULL, which
        // the setter stores unchanged.
        _tmpClassOneId = _cursor.getString(_cursorIndexOfClassOneId);
        _result.setClassOneId(_tmpClassOneId);
        final String _tmpClassTwoId;
        _tmpClassTwoId = _cursor.getString(_cursorIndexOfClassTwoId);
        _result.setClassTwoId(_tmpClassTwoId);
        final String _tmpChinaName;
        _tmpChinaName = _cursor.getString(_cursorIndexOfChinaName);
        _result.setChinaName(_tmpChinaName);
        final String _tmpEnglishName;
        _tmpEnglishName = _cursor.getString(_cursorIndexOfEnglishName);
        _result.setEnglishName(_tmpEnglishName);
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        _result.setIcon(_tmpIcon);
        final Integer _tmpIsLock;
        // isLock gets the same NULL check as sort and id, so a missing flag reads back as null,
        // not 0.
        if (_cursor.isNull(_cursorIndexOfIsLock)) {
          _tmpIsLock = null;
        } else {
          _tmpIsLock = _cursor.getInt(_cursorIndexOfIsLock);
        }
        _result.setIsLock(_tmpIsLock);
        final String _tmpGmtModified;
        _tmpGmtModified = _cursor.getString(_cursorIndexOfGmtModified);
        _result.setGmtModified(_tmpGmtModified);
        final String _tmpShow;
        _tmpShow = _cursor.getString(_cursorIndexOfShow);
        _result.setShow(_tmpShow);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool for reuse, and both steps
      // run even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int deleteList(List<SysClassTwoDB> users) {
    __db.beginTransaction();
    try {
      int __total = 0;
      __total += __deletionAdapterOfSysClassTwoDB.handleMultiple(users);
      __db.setTransactionSuccessful();
      return __total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SysClassTwoDB> findByChinaName(String chinaName) {
    // LIKE compares against the argument exactly as given, with no wildcards added, so callers
    // pass a pattern such as "%abc%" to match a substring, while a plain string matches only whole
    // values (SQLite's LIKE ignores ASCII case). ORDER BY sort DESC puts larger sort values first
    // and NULL last, giving for example 5, 2, NULL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SysClassTwoDB WHERE chinaName like ? ORDER BY sort DESC", 1);
    int _argIndex = 1;
    if (chinaName == null) {
      // With a null chinaName the LIKE test is NULL for every row, so the result is an empty list,
      // not every row.
      _statement.bindNull(_argIndex);
    } else {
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
      final int _cursorIndexOfGmtModified = _cursor.getColumnIndexOrThrow("gmtModified");
      final int _cursorIndexOfShow = _cursor.getColumnIndexOrThrow("show");
      // The list is presized to the row count; a query with no matches returns an empty list,
      // never null.
      final List<SysClassTwoDB> _result = new ArrayList<SysClassTwoDB>(_cursor.getCount());
      // The cursor starts before the first row, so each moveToNext visits the next row exactly
      // once until it returns false.
      while(_cursor.moveToNext()) {
        final SysClassTwoDB _item;
        _item = new SysClassTwoDB();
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
        final String _tmpChinaName;
        _tmpChinaName = _cursor.getString(_cursorIndexOfChinaName);
        _item.setChinaName(_tmpChinaName);
        final String _tmpEnglishName;
        _tmpEnglishName = _cursor.getString(_cursorIndexOfEnglishName);
        _item.setEnglishName(_tmpEnglishName);
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        _item.setIcon(_tmpIcon);
        final Integer _tmpIsLock;
        if (_cursor.isNull(_cursorIndexOfIsLock)) {
          _tmpIsLock = null;
        } else {
          _tmpIsLock = _cursor.getInt(_cursorIndexOfIsLock);
        }
        _item.setIsLock(_tmpIsLock);
        final String _tmpGmtModified;
        _tmpGmtModified = _cursor.getString(_cursorIndexOfGmtModified);
        _item.setGmtModified(_tmpGmtModified);
        final String _tmpShow;
        _tmpShow = _cursor.getString(_cursorIndexOfShow);
        _item.setShow(_tmpShow);
        // Each row becomes a separate new entity, and rows are not merged even if two have the
        // same id.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SysClassTwoDB> findByClassOneTwoEnglishName(String englishName, String classOneId,
      String classTwoId) {
    // Arguments are bound in SQL order, not parameter order: classOneId goes to 1, classTwoId to 2
    // and englishName to 3, even though englishName is the method's first parameter; mixing these
    // up would filter on the wrong columns without any error.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SysClassTwoDB WHERE classOneId = ? AND classTwoId = ? AND englishName like ? ORDER BY sort DESC", 3);
    int _argIndex = 1;
    // A null classOneId or classTwoId binds NULL, and `= NULL` never matches, so a null id returns
    // no rows rather than acting as a wildcard.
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
    // englishName follows the same LIKE rules as findByChinaName, so callers supply any %
    // wildcards themselves.
    if (englishName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, englishName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are resolved before the loop and reused for every row, instead of searching by
      // name once per row.
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfClassOneId = _cursor.getColumnIndexOrThrow("classOneId");
      final int _cursorIndexOfClassTwoId = _cursor.getColumnIndexOrThrow("classTwoId");
      final int _cursorIndexOfChinaName = _cursor.getColumnIndexOrThrow("chinaName");
      final int _cursorIndexOfEnglishName = _cursor.getColumnIndexOrThrow("englishName");
      final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
      final int _cursorIndexOfIsLock = _cursor.getColumnIndexOrThrow("isLock");
      final int _cursorIndexOfGmtModified = _cursor.getColumnIndexOrThrow("gmtModified");
      final int _cursorIndexOfShow = _cursor.getColumnIndexOrThrow("show");
      final List<SysClassTwoDB> _result = new ArrayList<SysClassTwoDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SysClassTwoDB _item;
        _item = new SysClassTwoDB();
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
        final String _tmpChinaName;
        _tmpChinaName = _cursor.getString(_cursorIndexOfChinaName);
        _item.setChinaName(_tmpChinaName);
        final String _tmpEnglishName;
        _tmpEnglishName = _cursor.getString(_cursorIndexOfEnglishName);
        _item.setEnglishName(_tmpEnglishName);
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        _item.setIcon(_tmpIcon);
        final Integer _tmpIsLock;
        if (_cursor.isNull(_cursorIndexOfIsLock)) {
          _tmpIsLock = null;
        } else {
          _tmpIsLock = _cursor.getInt(_cursorIndexOfIsLock);
        }
        _item.setIsLock(_tmpIsLock);
        final String _tmpGmtModified;
        _tmpGmtModified = _cursor.getString(_cursorIndexOfGmtModified);
        _item.setGmtModified(_tmpGmtModified);
        final String _tmpShow;
        _tmpShow = _cursor.getString(_cursorIndexOfShow);
        _item.setShow(_tmpShow);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SysClassTwoDB> findByClassOneTwo(String classOneId, String classTwoId) {
    // Both ids must match exactly; ("a", "b") returns only rows whose classOneId is "a" and
    // classTwoId is "b", highest sort first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SysClassTwoDB WHERE classOneId = ? AND classTwoId = ? ORDER BY sort DESC", 2);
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
      final int _cursorIndexOfGmtModified = _cursor.getColumnIndexOrThrow("gmtModified");
      final int _cursorIndexOfShow = _cursor.getColumnIndexOrThrow("show");
      // The entity is mapped the same way as in the other list queries, so a change to the
      // entity's columns must be made in every copy of this loop.
      final List<SysClassTwoDB> _result = new ArrayList<SysClassTwoDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SysClassTwoDB _item;
        _item = new SysClassTwoDB();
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
        final String _tmpChinaName;
        _tmpChinaName = _cursor.getString(_cursorIndexOfChinaName);
        _item.setChinaName(_tmpChinaName);
        final String _tmpEnglishName;
        _tmpEnglishName = _cursor.getString(_cursorIndexOfEnglishName);
        _item.setEnglishName(_tmpEnglishName);
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        _item.setIcon(_tmpIcon);
        final Integer _tmpIsLock;
        if (_cursor.isNull(_cursorIndexOfIsLock)) {
          _tmpIsLock = null;
        } else {
          _tmpIsLock = _cursor.getInt(_cursorIndexOfIsLock);
        }
        _item.setIsLock(_tmpIsLock);
        final String _tmpGmtModified;
        _tmpGmtModified = _cursor.getString(_cursorIndexOfGmtModified);
        _item.setGmtModified(_tmpGmtModified);
        final String _tmpShow;
        _tmpShow = _cursor.getString(_cursorIndexOfShow);
        _item.setShow(_tmpShow);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SysClassTwoDB> findByClassOneTwoChinaName(String chinaName, String classOneId,
      String classTwoId) {
    // This uses the same binding order as the English-name variant: chinaName, first in the
    // signature, is bound to parameter 3.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SysClassTwoDB WHERE classOneId = ? AND classTwoId = ? AND chinaName like ? ORDER BY sort DESC", 3);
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
    if (chinaName == null) {
      _statement.bindNull(_argIndex);
    } else {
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
      final int _cursorIndexOfGmtModified = _cursor.getColumnIndexOrThrow("gmtModified");
      final int _cursorIndexOfShow = _cursor.getColumnIndexOrThrow("show");
      final List<SysClassTwoDB> _result = new ArrayList<SysClassTwoDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SysClassTwoDB _item;
        _item = new SysClassTwoDB();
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
        final String _tmpChinaName;
        _tmpChinaName = _cursor.getString(_cursorIndexOfChinaName);
        _item.setChinaName(_tmpChinaName);
        final String _tmpEnglishName;
        _tmpEnglishName = _cursor.getString(_cursorIndexOfEnglishName);
        _item.setEnglishName(_tmpEnglishName);
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        _item.setIcon(_tmpIcon);
        final Integer _tmpIsLock;
        if (_cursor.isNull(_cursorIndexOfIsLock)) {
          _tmpIsLock = null;
        } else {
          _tmpIsLock = _cursor.getInt(_cursorIndexOfIsLock);
        }
        _item.setIsLock(_tmpIsLock);
        final String _tmpGmtModified;
        _tmpGmtModified = _cursor.getString(_cursorIndexOfGmtModified);
        _item.setGmtModified(_tmpGmtModified);
        final String _tmpShow;
        _tmpShow = _cursor.getString(_cursorIndexOfShow);
        _item.setShow(_tmpShow);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SysClassTwoDB> findByEnglishName(String englishName) {
    // The LIKE rules from findByChinaName apply here to englishName, and a null pattern likewise
    // returns an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SysClassTwoDB WHERE englishName like ? ORDER BY sort DESC", 1);
    int _argIndex = 1;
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
      final int _cursorIndexOfGmtModified = _cursor.getColumnIndexOrThrow("gmtModified");
      final int _cursorIndexOfShow = _cursor.getColumnIndexOrThrow("show");
      final List<SysClassTwoDB> _result = new ArrayList<SysClassTwoDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SysClassTwoDB _item;
        _item = new SysClassTwoDB();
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
        final String _tmpChinaName;
        _tmpChinaName = _cursor.getString(_cursorIndexOfChinaName);
        _item.setChinaName(_tmpChinaName);
        final String _tmpEnglishName;
        _tmpEnglishName = _cursor.getString(_cursorIndexOfEnglishName);
        _item.setEnglishName(_tmpEnglishName);
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        _item.setIcon(_tmpIcon);
        final Integer _tmpIsLock;
        if (_cursor.isNull(_cursorIndexOfIsLock)) {
          _tmpIsLock = null;
        } else {
          _tmpIsLock = _cursor.getInt(_cursorIndexOfIsLock);
        }
        _item.setIsLock(_tmpIsLock);
        final String _tmpGmtModified;
        _tmpGmtModified = _cursor.getString(_cursorIndexOfGmtModified);
        _item.setGmtModified(_tmpGmtModified);
        final String _tmpShow;
        _tmpShow = _cursor.getString(_cursorIndexOfShow);
        _item.setShow(_tmpShow);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SysClassTwoDB> findByClassOne(String classOneId) {
    // Rows match on classOneId alone, so rows with any classTwoId under that id come back in one
    // list, ordered only by sort descending.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SysClassTwoDB WHERE classOneId = ? ORDER BY sort DESC", 1);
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
      final int _cursorIndexOfGmtModified = _cursor.getColumnIndexOrThrow("gmtModified");
      final int _cursorIndexOfShow = _cursor.getColumnIndexOrThrow("show");
      final List<SysClassTwoDB> _result = new ArrayList<SysClassTwoDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SysClassTwoDB _item;
        _item = new SysClassTwoDB();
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
        final String _tmpChinaName;
        _tmpChinaName = _cursor.getString(_cursorIndexOfChinaName);
        _item.setChinaName(_tmpChinaName);
        final String _tmpEnglishName;
        _tmpEnglishName = _cursor.getString(_cursorIndexOfEnglishName);
        _item.setEnglishName(_tmpEnglishName);
        final String _tmpIcon;
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        _item.setIcon(_tmpIcon);
        final Integer _tmpIsLock;
        if (_cursor.isNull(_cursorIndexOfIsLock)) {
          _tmpIsLock = null;
        } else {
          _tmpIsLock = _cursor.getInt(_cursorIndexOfIsLock);
        }
        _item.setIsLock(_tmpIsLock);
        final String _tmpGmtModified;
        _tmpGmtModified = _cursor.getString(_cursorIndexOfGmtModified);
        _item.setGmtModified(_tmpGmtModified);
        final String _tmpShow;
        _tmpShow = _cursor.getString(_cursorIndexOfShow);
        _item.setShow(_tmpShow);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // This is the varargs counterpart of insertList, with the same all-or-nothing transaction.
  @Override
  public List<Long> insertAll(SysClassTwoDB... users) {
    __db.beginTransaction();
    try {
      // Row ids come back in argument order; calling with no arguments commits an empty
      // transaction and returns an empty list.
      List<Long> __result = __insertionAdapterOfSysClassTwoDB.insertAndReturnIdsList(users);
      __db.setTransactionSuccessful();
      return __result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every given entity by id in one transaction.
  @Override
  public int deleteAll(SysClassTwoDB... users) {
    __db.beginTransaction();
    try {
      int __total = 0;
      // The total counts rows actually deleted; an entity whose id is null or not in the table
      // adds 0, so the total can be less than users.length.
      __total += __deletionAdapterOfSysClassTwoDB.handleMultiple(users);
      __db.setTransactionSuccessful();
      return __total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(SysClassTwoDB user) {
    __db.beginTransaction();
    try {
      int __total = 0;
      // handle returns 1 when a row with this id was updated and 0 when none matched; on an abort
      // the unmarked transaction rolls the statement back.
      __total += __updateAdapterOfSysClassTwoDB.handle(user);
      __db.setTransactionSuccessful();
      return __total;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts or replaces a single entity and returns its row id.
  @Override
  public Long insertOne(SysClassTwoDB user) {
    __db.beginTransaction();
    try {
      // The primitive row id is boxed to Long on return; with insert-or-replace, an entity whose
      // id already exists replaces that row and is not rejected.
      long _result = __insertionAdapterOfSysClassTwoDB.insertAndReturnId(user);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateAll(SysClassTwoDB... user) {
    __db.beginTransaction();
    try {
      int __total = 0;
      // This follows the same summing rule as updateList, for an array passed as varargs.
      __total += __updateAdapterOfSysClassTwoDB.handleMultiple(user);
      __db.setTransactionSuccessful();
      return __total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteOne(SysClassTwoDB user) {
    __db.beginTransaction();
    try {
      int __total = 0;
      // Returns 1 when a row with the entity's id existed and was removed, otherwise 0.
      __total += __deletionAdapterOfSysClassTwoDB.handle(user);
      __db.setTransactionSuccessful();
      return __total;
    } finally {
      __db.endTransaction();
    }
  }
}
