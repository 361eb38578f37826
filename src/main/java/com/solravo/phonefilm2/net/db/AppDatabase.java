/*
 * Defines the Room database over four tables at schema version 13, with one abstract accessor per
 * DAO and a chain of migrations that bring older files up to version 13. Room links migrations
 * whose end and start versions meet, so the steps 1→5, 5→6, 6→8, 8→9, 9→10, 10→11, 11→12 and 12→13
 * form one path from version 1. Each step only adds columns, so existing rows keep their data and
 * take the column's DEFAULT, or NULL where none is given.
 */
package com.solravo.phonefilm2.net.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;

import app.db.dao.DetailDao;
import app.db.dao.SysClassOneDao;
import app.db.dao.SysClassThreeDaoContract;
import app.db.dao.SysClassTwoDao;

/**
 * Any schema change needs this number raised and a Migration ending at the new number; without a
 * matching path Room cannot upgrade an existing file in place.
 */
@Database(entities = {SysClassOneDB.class, SysClassTwoDB.class, SysClassThreeDB.class, DetailDB.class},
        version = 13, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // AppDatabase_Impl implements each accessor and creates its DAO once, on first call.
    public abstract SysClassOneDao getSysClassOneDao();

    public abstract SysClassTwoDao getSysClassTwoDao();

    public abstract SysClassThreeDaoContract getSysClassThreeDao();

    public abstract DetailDao getDetailDao();

    // The body is empty, but the object still gives Room a path from version 1 to 5, so such files
    // upgrade without touching any table.
    public static final Migration migration1To5 = new Migration(1, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // No schema changes for this step.
        }
    };

    public static final Migration migration5To6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // No DEFAULT here, so rows that exist at upgrade read NULL for isBack.
            database.execSQL("ALTER TABLE DetailDB  ADD COLUMN isBack INTEGER");
        }
    };

    public static final Migration migration6To8 = new Migration(6, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Rows that exist at upgrade get the empty string rather than NULL, because of the
            // DEFAULT clause.
            database.execSQL("ALTER TABLE DetailDB ADD COLUMN membraneSize TEXT DEFAult '';");
        }
    };

    public static final Migration migration8To9 = new Migration(8, 9) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            // SQLite's ALTER TABLE adds one column per statement, so each new column needs its own
            // execSQL.
            database.execSQL("ALTER TABLE SysClassOneDB  ADD COLUMN other TEXT DEFAult '';");
            database.execSQL("ALTER TABLE SysClassOneDB  ADD COLUMN binVersion TEXT DEFAult '';");
        }
    };

    public static final Migration migration9To10 = new Migration(9, 10) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE DetailDB ADD COLUMN uvHeightCalibration TEXT DEFAult '';");
        }
    };

    public static final Migration migration10To11 = new Migration(10, 11) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE DetailDB ADD COLUMN pltCode TEXT DEFAult '';");
            database.execSQL("ALTER TABLE DetailDB ADD COLUMN pltVersion TEXT DEFAult '';");
        }
    };

    public static final Migration migration11To12 = new Migration(11, 12) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // For rows that exist at upgrade, the INTEGER columns start at 0 and the TEXT columns
            // start as the empty string.
            database.execSQL("ALTER TABLE DetailDB ADD COLUMN agentId INTEGER  DEFAult 0;");
            database.execSQL("ALTER TABLE DetailDB ADD COLUMN pltFile TEXT DEFAult '';");
            database.execSQL("ALTER TABLE DetailDB ADD COLUMN svgFile TEXT DEFAult '';");
            database.execSQL("ALTER TABLE DetailDB ADD COLUMN pltFilePath TEXT DEFAult '';");
            database.execSQL("ALTER TABLE DetailDB ADD COLUMN svgFilePath TEXT DEFAult '';");
            database.execSQL("ALTER TABLE DetailDB ADD COLUMN pltFileDL INTEGER  DEFAult 0;");
            database.execSQL("ALTER TABLE DetailDB ADD COLUMN svgFileDL INTEGER  DEFAult 0;");

            // After upgrade, validateMigration in AppDatabase_Impl checks every table, so a column
            // left out of this step makes opening fail with IllegalStateException.
            database.execSQL("ALTER TABLE SysClassTwoDB ADD COLUMN show TEXT DEFAult '';");
            database.execSQL("ALTER TABLE SysClassThreeDB ADD COLUMN show TEXT DEFAult '';");

            database.execSQL("ALTER TABLE SysClassOneDB ADD COLUMN gmtModified TEXT DEFAult '';");
            database.execSQL("ALTER TABLE SysClassTwoDB ADD COLUMN gmtModified TEXT DEFAult '';");
            database.execSQL("ALTER TABLE SysClassThreeDB ADD COLUMN gmtModified TEXT DEFAult '';");
            database.execSQL("ALTER TABLE DetailDB ADD COLUMN gmtModified TEXT DEFAult '';");
        }
    };

    public static final Migration migration12To13 = new Migration(12, 13) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // This ends at version 13, so the resulting DetailDB must match the 25 columns that
            // validateMigration expects.
            database.execSQL("ALTER TABLE DetailDB ADD COLUMN gmtCreated TEXT  DEFAult '';");
        }
    };
}
