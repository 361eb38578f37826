/*
 * Backs AppDatabase with Room's runtime. It creates the four tables for a new file, checks after
 * an upgrade that each table matches the expected column layout, ties the invalidation tracker to
 * the same four tables, and builds each DAO once on demand. createOpenHelper hands a
 * RoomOpenHelper callback to the configured SQLite helper factory. On an open, createAllTables
 * runs for a new file, while on an upgrade the migrations declared in AppDatabase run and
 * validateMigration then compares each live table with a TableInfo built here. The CREATE
 * statements, the expected column maps and those migrations must all describe the same schema, or
 * opening an upgraded file throws.
 */
package com.solravo.phonefilm2.net.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import app.db.dao.DetailDao;
import app.db.dao.DetailDaoImpl;
import app.db.dao.SysClassOneDao;
import app.db.dao.SysClassOneDaoImpl;
import app.db.dao.SysClassThreeDao;
import app.db.dao.SysClassThreeDaoContract;
import app.db.dao.SysClassTwoDao;
import app.db.dao.SysClassTwoDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * These fields are volatile so that the getters' unlocked first read sees a fully built DAO that
   * another thread published under the lock.
   */
  private volatile SysClassOneDao _sysClassOneDao;

  private volatile SysClassTwoDao _sysClassTwoDao;

  private volatile SysClassThreeDaoContract _sysClassThreeDao;

  private volatile DetailDao _detailDao;

  @Override
  public void clearAllTables() {
    // Fails fast on the main thread, because the deletes and VACUUM below can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All four deletes share one transaction, so endTransaction in finally rolls back every one if
    // any fails before setTransactionSuccessful. DELETE keeps the AUTOINCREMENT counters, so if
    // the last DetailDB id was 40, the next insert after clearing gets 41.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SysClassOneDB`");
      _db.execSQL("DELETE FROM `SysClassTwoDB`");
      _db.execSQL("DELETE FROM `SysClassThreeDB`");
      _db.execSQL("DELETE FROM `DetailDB`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full checkpoint moves write-ahead-log pages into the main file before VACUUM compacts
      // it. The cursor is closed at once because its rows are not used.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped if a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Writes to these tables notify observers of queries that read them, so a new table must be
    // listed here as well.
    return new InvalidationTracker(this, "SysClassOneDB","SysClassTwoDB","SysClassThreeDB","DetailDB");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 13 must equal the version in AppDatabase's @Database annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(13) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // A new file gets every table directly in its version 13 form, with no migration run, so
        // these column lists must match what the migrations produce on an old file.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SysClassOneDB` (`sort` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `agentId` TEXT, `chinaName` TEXT, `englishName` TEXT, `icon` TEXT, `englishIcon` TEXT, `other` TEXT, `binVersion` TEXT, `gmtModified` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SysClassTwoDB` (`sort` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `classOneId` TEXT, `classTwoId` TEXT, `chinaName` TEXT, `englishName` TEXT, `icon` TEXT, `isLock` INTEGER, `gmtModified` TEXT, `show` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SysClassThreeDB` (`sort` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `classOneId` TEXT, `classTwoId` TEXT, `chinaName` TEXT, `englishName` TEXT, `icon` TEXT, `isLock` INTEGER, `show` TEXT, `gmtModified` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DetailDB` (`sort` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `classOneId` TEXT, `classTwoId` TEXT, `classThreeId` TEXT, `coverIcon` TEXT, `detailIcon` TEXT, `chinaName` TEXT, `englishName` TEXT, `file` TEXT, `filePath` TEXT, `isBack` INTEGER, `pltCode` TEXT, `pltVersion` TEXT, `membraneSize` TEXT, `uvHeightCalibration` TEXT, `pltFile` TEXT, `svgFile` TEXT, `pltFilePath` TEXT, `svgFilePath` TEXT, `pltFileDL` INTEGER, `svgFileDL` INTEGER, `agentId` INTEGER, `gmtModified` TEXT, `gmtCreated` TEXT)");
        // room_master_table keeps the schema identity string. The same string is passed to
        // RoomOpenHelper at the end of this constructor and checked when the file is opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"24b43e1324a8f5d38fcddbe9459f1a0e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // This runs when the file is rebuilt instead of migrated. room_master_table is not
        // dropped, and createAllTables rewrites its row with INSERT OR REPLACE.
        _db.execSQL("DROP TABLE IF EXISTS `SysClassOneDB`");
        _db.execSQL("DROP TABLE IF EXISTS `SysClassTwoDB`");
        _db.execSQL("DROP TABLE IF EXISTS `SysClassThreeDB`");
        _db.execSQL("DROP TABLE IF EXISTS `DetailDB`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when none were registered, so the null check comes before the indexed
        // loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and the tracker set up before the registered callbacks run, so
        // those callbacks already see a tracked database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column takes a name, a type, a not-null flag and a primary-key position. Only id
        // has position 1, and every column is nullable.
        final HashMap<String, TableInfo.Column> _columnsSysClassOneDB = new HashMap<String, TableInfo.Column>(10);
        _columnsSysClassOneDB.put("sort", new TableInfo.Column("sort", "INTEGER", false, 0));
        _columnsSysClassOneDB.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsSysClassOneDB.put("agentId", new TableInfo.Column("agentId", "TEXT", false, 0));
        _columnsSysClassOneDB.put("chinaName", new TableInfo.Column("chinaName", "TEXT", false, 0));
        _columnsSysClassOneDB.put("englishName", new TableInfo.Column("englishName", "TEXT", false, 0));
        _columnsSysClassOneDB.put("icon", new TableInfo.Column("icon", "TEXT", false, 0));
        _columnsSysClassOneDB.put("englishIcon", new TableInfo.Column("englishIcon", "TEXT", false, 0));
        _columnsSysClassOneDB.put("other", new TableInfo.Column("other", "TEXT", false, 0));
        _columnsSysClassOneDB.put("binVersion", new TableInfo.Column("binVersion", "TEXT", false, 0));
        _columnsSysClassOneDB.put("gmtModified", new TableInfo.Column("gmtModified", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSysClassOneDB = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSysClassOneDB = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSysClassOneDB = new TableInfo("SysClassOneDB", _columnsSysClassOneDB, _foreignKeysSysClassOneDB, _indicesSysClassOneDB);
        // TableInfo.read takes the live table's schema, and equals compares it with the expected
        // one. For example, if step 8→9 had skipped binVersion, Found would lack that column and
        // opening would throw here.
        final TableInfo _existingSysClassOneDB = TableInfo.read(_db, "SysClassOneDB");
        if (! _infoSysClassOneDB.equals(_existingSysClassOneDB)) {
          throw new IllegalStateException("Migration didn't properly handle SysClassOneDB(com.solravo.phonefilm2.net.db.SysClassOneDB).\n"
                  + " Expected:\n" + _infoSysClassOneDB + "\n"
                  + " Found:\n" + _existingSysClassOneDB);
        }
        // The same check repeats for SysClassTwoDB. Only the column order differs from
        // SysClassThreeDB.
        final HashMap<String, TableInfo.Column> _columnsSysClassTwoDB = new HashMap<String, TableInfo.Column>(10);
        _columnsSysClassTwoDB.put("sort", new TableInfo.Column("sort", "INTEGER", false, 0));
        _columnsSysClassTwoDB.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsSysClassTwoDB.put("classOneId", new TableInfo.Column("classOneId", "TEXT", false, 0));
        _columnsSysClassTwoDB.put("classTwoId", new TableInfo.Column("classTwoId", "TEXT", false, 0));
        _columnsSysClassTwoDB.put("chinaName", new TableInfo.Column("chinaName", "TEXT", false, 0));
        _columnsSysClassTwoDB.put("englishName", new TableInfo.Column("englishName", "TEXT", false, 0));
        _columnsSysClassTwoDB.put("icon", new TableInfo.Column("icon", "TEXT", false, 0));
        _columnsSysClassTwoDB.put("isLock", new TableInfo.Column("isLock", "INTEGER", false, 0));
        _columnsSysClassTwoDB.put("gmtModified", new TableInfo.Column("gmtModified", "TEXT", false, 0));
        _columnsSysClassTwoDB.put("show", new TableInfo.Column("show", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSysClassTwoDB = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSysClassTwoDB = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSysClassTwoDB = new TableInfo("SysClassTwoDB", _columnsSysClassTwoDB, _foreignKeysSysClassTwoDB, _indicesSysClassTwoDB);
        final TableInfo _existingSysClassTwoDB = TableInfo.read(_db, "SysClassTwoDB");
        if (! _infoSysClassTwoDB.equals(_existingSysClassTwoDB)) {
          throw new IllegalStateException("Migration didn't properly handle SysClassTwoDB(com.solravo.phonefilm2.net.db.SysClassTwoDB).\n"
                  + " Expected:\n" + _infoSysClassTwoDB + "\n"
                  + " Found:\n" + _existingSysClassTwoDB);
        }
        final HashMap<String, TableInfo.Column> _columnsSysClassThreeDB = new HashMap<String, TableInfo.Column>(10);
        _columnsSysClassThreeDB.put("sort", new TableInfo.Column("sort", "INTEGER", false, 0));
        _columnsSysClassThreeDB.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsSysClassThreeDB.put("classOneId", new TableInfo.Column("classOneId", "TEXT", false, 0));
        _columnsSysClassThreeDB.put("classTwoId", new TableInfo.Column("classTwoId", "TEXT", false, 0));
        _columnsSysClassThreeDB.put("chinaName", new TableInfo.Column("chinaName", "TEXT", false, 0));
        _columnsSysClassThreeDB.put("englishName", new TableInfo.Column("englishName", "TEXT", false, 0));
        _columnsSysClassThreeDB.put("icon", new TableInfo.Column("icon", "TEXT", false, 0));
        _columnsSysClassThreeDB.put("isLock", new TableInfo.Column("isLock", "INTEGER", false, 0));
        _columnsSysClassThreeDB.put("show", new TableInfo.Column("show", "TEXT", false, 0));
        _columnsSysClassThreeDB.put("gmtModified", new TableInfo.Column("gmtModified", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSysClassThreeDB = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSysClassThreeDB = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSysClassThreeDB = new TableInfo("SysClassThreeDB", _columnsSysClassThreeDB, _foreignKeysSysClassThreeDB, _indicesSysClassThreeDB);
        final TableInfo _existingSysClassThreeDB = TableInfo.read(_db, "SysClassThreeDB");
        if (! _infoSysClassThreeDB.equals(_existingSysClassThreeDB)) {
          throw new IllegalStateException("Migration didn't properly handle SysClassThreeDB(com.solravo.phonefilm2.net.db.SysClassThreeDB).\n"
                  + " Expected:\n" + _infoSysClassThreeDB + "\n"
                  + " Found:\n" + _existingSysClassThreeDB);
        }
        // The map is sized for 25 entries, one for each column of DetailDB below.
        final HashMap<String, TableInfo.Column> _columnsDetailDB = new HashMap<String, TableInfo.Column>(25);
        _columnsDetailDB.put("sort", new TableInfo.Column("sort", "INTEGER", false, 0));
        _columnsDetailDB.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsDetailDB.put("classOneId", new TableInfo.Column("classOneId", "TEXT", false, 0));
        _columnsDetailDB.put("classTwoId", new TableInfo.Column("classTwoId", "TEXT", false, 0));
        _columnsDetailDB.put("classThreeId", new TableInfo.Column("classThreeId", "TEXT", false, 0));
        _columnsDetailDB.put("coverIcon", new TableInfo.Column("coverIcon", "TEXT", false, 0));
        _columnsDetailDB.put("detailIcon", new TableInfo.Column("detailIcon", "TEXT", false, 0));
        _columnsDetailDB.put("chinaName", new TableInfo.Column("chinaName", "TEXT", false, 0));
        _columnsDetailDB.put("englishName", new TableInfo.Column("englishName", "TEXT", false, 0));
        _columnsDetailDB.put("file", new TableInfo.Column("file", "TEXT", false, 0));
        _columnsDetailDB.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0));
        _columnsDetailDB.put("isBack", new TableInfo.Column("isBack", "INTEGER", false, 0));
        _columnsDetailDB.put("pltCode", new TableInfo.Column("pltCode", "TEXT", false, 0));
        _columnsDetailDB.put("pltVersion", new TableInfo.Column("pltVersion", "TEXT", false, 0));
        _columnsDetailDB.put("membraneSize", new TableInfo.Column("membraneSize", "TEXT", false, 0));
        _columnsDetailDB.put("uvHeightCalibration", new TableInfo.Column("uvHeightCalibration", "TEXT", false, 0));
        _columnsDetailDB.put("pltFile", new TableInfo.Column("pltFile", "TEXT", false, 0));
        _columnsDetailDB.put("svgFile", new TableInfo.Column("svgFile", "TEXT", false, 0));
        _columnsDetailDB.put("pltFilePath", new TableInfo.Column("pltFilePath", "TEXT", false, 0));
        _columnsDetailDB.put("svgFilePath", new TableInfo.Column("svgFilePath", "TEXT", false, 0));
        _columnsDetailDB.put("pltFileDL", new TableInfo.Column("pltFileDL", "INTEGER", false, 0));
        _columnsDetailDB.put("svgFileDL", new TableInfo.Column("svgFileDL", "INTEGER", false, 0));
        // agentId is INTEGER here, matching step 11→12, but TEXT in SysClassOneDB. The two tables
        // hold the field in different types.
        _columnsDetailDB.put("agentId", new TableInfo.Column("agentId", "INTEGER", false, 0));
        _columnsDetailDB.put("gmtModified", new TableInfo.Column("gmtModified", "TEXT", false, 0));
        _columnsDetailDB.put("gmtCreated", new TableInfo.Column("gmtCreated", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDetailDB = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDetailDB = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDetailDB = new TableInfo("DetailDB", _columnsDetailDB, _foreignKeysDetailDB, _indicesDetailDB);
        final TableInfo _existingDetailDB = TableInfo.read(_db, "DetailDB");
        if (! _infoDetailDB.equals(_existingDetailDB)) {
          throw new IllegalStateException("Migration didn't properly handle DetailDB(com.solravo.phonefilm2.net.db.DetailDB).\n"
                  + " Expected:\n" + _infoDetailDB + "\n"
                  + " Found:\n" + _existingDetailDB);
        }
      }
    }, "24b43e1324a8f5d38fcddbe9459f1a0e", "49eb39e0a1e561690145a3e552eba219");
    // configuration.name names the database file; for SQLite open helpers a null name gives an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides which SQLite helper backs the database, and the
    // callback above is attached to it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public SysClassOneDao getSysClassOneDao() {
    // The DAO is checked twice: the unlocked check returns quickly once the DAO exists, and the
    // check under the lock stops two threads racing on the first call from each creating one.
    if (_sysClassOneDao != null) {
      return _sysClassOneDao;
    } else {
      synchronized(this) {
        if(_sysClassOneDao == null) {
          _sysClassOneDao = new SysClassOneDaoImpl(this);
        }
        return _sysClassOneDao;
      }
    }
  }

  @Override
  public SysClassTwoDao getSysClassTwoDao() {
    if (_sysClassTwoDao != null) {
      return _sysClassTwoDao;
    } else {
      synchronized(this) {
        if(_sysClassTwoDao == null) {
          _sysClassTwoDao = new SysClassTwoDaoImpl(this);
        }
        return _sysClassTwoDao;
      }
    }
  }

  @Override
  public SysClassThreeDaoContract getSysClassThreeDao() {
    if (_sysClassThreeDao != null) {
      return _sysClassThreeDao;
    } else {
      synchronized(this) {
        if(_sysClassThreeDao == null) {
          // The concrete class here is SysClassThreeDao, stored under the SysClassThreeDaoContract
          // type that this accessor returns.
          _sysClassThreeDao = new SysClassThreeDao(this);
        }
        return _sysClassThreeDao;
      }
    }
  }

  @Override
  public DetailDao getDetailDao() {
    if (_detailDao != null) {
      return _detailDao;
    } else {
      synchronized(this) {
        if(_detailDao == null) {
          // Every caller shares this one DetailDaoImpl, and it is tied to this database instance.
          _detailDao = new DetailDaoImpl(this);
        }
        return _detailDao;
      }
    }
  }
}
