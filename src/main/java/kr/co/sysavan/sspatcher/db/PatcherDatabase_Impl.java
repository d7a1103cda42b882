/*
 * Room-generated implementation of the patcher database. It builds the SQLite open helper, whose
 * delegate creates, drops, validates and opens the two tables DownloadedFile and EventPopupRecord.
 * It registers both tables with the invalidation tracker and hands out one lazily created DAO of
 * each kind. Table names and columns are repeated in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables, so all of them must change
 * together. The open helper calls the delegate: createAllTables when the file is first made,
 * onValidateSchema to check the tables it finds, and onOpen once a connection is ready.
 */
package kr.co.sysavan.sspatcher.db;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class PatcherDatabase_Impl extends PatcherDatabase {
    /**
     * These fields are volatile so that the unlocked first read in the getters below sees a fully
     * built DAO that another thread published.
     */
    public volatile DownloadedFileDaoImpl downloadedFileDao;
    public volatile EventPopupRecordDaoImpl eventPopupRecordDao;

    @Override // androidx.room.RoomDatabase
    protected final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        Context context = databaseConfiguration.context;
        String str = databaseConfiguration.name;
        // Room needs a context to build the configuration; without one, control falls through to
        // the exception at the end.
        if (context != null) {
            // The delegate is built with schema version 1. The first hash string passed after it
            // is the same value written into room_master_table, and the helper compares the two
            // when it opens. The two false flags turn off the no-backup directory and data loss on
            // recovery.
            return databaseConfiguration.sqliteOpenHelperFactory.create(new SupportSQLiteOpenHelper.Configuration(context, str, new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {

                @Override // app.wrappers.RoomOpenHelper.Delegate
                public final void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                    // Drops both tables; the names must stay in step with the CREATE statements in
                    // createAllTables.
                    supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `DownloadedFile`");
                    supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `EventPopupRecord`");
                    List<? extends RoomDatabase.Callback> list = PatcherDatabase_Impl.this.mCallbacks;
                    if (list != null) {
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            PatcherDatabase_Impl.this.mCallbacks.get(i);
                        }
                    }
                }

                @Override // app.wrappers.RoomOpenHelper.Delegate
                public final void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                    List<? extends RoomDatabase.Callback> list = PatcherDatabase_Impl.this.mCallbacks;
                    if (list != null) {
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            PatcherDatabase_Impl.this.mCallbacks.get(i);
                        }
                    }
                }

                @Override // app.wrappers.RoomOpenHelper.Delegate
                public final void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                    // The opened database is stored in mDatabase before the tracker and the callbacks run, so they
                    // see it already set.
                    PatcherDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                    // Change tracking starts on this connection before any callback's onOpen runs.
                    PatcherDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                    List<? extends RoomDatabase.Callback> list = PatcherDatabase_Impl.this.mCallbacks;
                    if (list != null) {
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            PatcherDatabase_Impl.this.mCallbacks.get(i).onOpen(supportSQLiteDatabase);
                        }
                    }
                }

                @Override // app.wrappers.RoomOpenHelper.Delegate
                public final void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                    // Every column is NOT NULL and the primary keys are path and eventId; any
                    // change here must be mirrored in the expected TableInfo in onValidateSchema, or validation
                    // fails on the next open.
                    supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `DownloadedFile` (`path` TEXT NOT NULL, `size` INTEGER NOT NULL, `checksum` TEXT NOT NULL, `created_at` INTEGER NOT NULL, PRIMARY KEY(`path`))");
                    supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `EventPopupRecord` (`eventId` TEXT NOT NULL, `exposed_count` INTEGER NOT NULL, `okclick_count` INTEGER NOT NULL, `last_exposed_time` INTEGER NOT NULL, PRIMARY KEY(`eventId`))");
                    // room_master_table keeps the schema identity hash in one fixed row, and
                    // INSERT OR REPLACE keeps that row single if creation runs again.
                    supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                    supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '91996c43266cfb4992ce44781d33b0d8')");
                }

                @Override // app.wrappers.RoomOpenHelper.Delegate
                public final void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                }

                @Override // app.wrappers.RoomOpenHelper.Delegate
                public final void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                    // Room's full-text-search sync triggers are dropped before a migration; this
                    // schema defines no FTS tables, so there is normally nothing to drop.
                    DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
                }

                @Override // app.wrappers.RoomOpenHelper.Delegate
                public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                    HashMap hashMap = new HashMap(4);
                    // Each Column gives the name, type, NOT NULL flag, primary-key position and
                    // default. path has position 1 and the other columns have 0, which matches
                    // PRIMARY KEY(`path`) in the CREATE statement.
                    hashMap.put("path", new TableInfo.Column("path", "TEXT", true, 1, null, 1));
                    hashMap.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
                    hashMap.put("checksum", new TableInfo.Column("checksum", "TEXT", true, 0, null, 1));
                    hashMap.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                    // Both sets are empty because the table is expected to have no foreign keys
                    // and no indices. Adding either in SQL without adding it here makes validation
                    // fail.
                    HashSet hashSet = new HashSet(0);
                    HashSet hashSet2 = new HashSet(0);
                    TableInfo tableInfo = new TableInfo("DownloadedFile", hashMap, hashSet, hashSet2);
                    // This reads the table's actual layout from the database, and equals compares
                    // it field by field with the expected one.
                    TableInfo read = TableInfo.read(supportSQLiteDatabase, "DownloadedFile");
                    // A mismatch ends validation at the first table checked. The message prints
                    // the expected and the found layouts side by side.
                    if (!tableInfo.equals(read)) {
                        return new RoomOpenHelper.ValidationResult(false, "DownloadedFile(kr.co.sysavan.sspatcher.db.entity.DownloadedFile).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
                    }
                    HashMap hashMap2 = new HashMap(4);
                    // eventId is the sole key column here, with primary-key position 1.
                    hashMap2.put("eventId", new TableInfo.Column("eventId", "TEXT", true, 1, null, 1));
                    hashMap2.put("exposed_count", new TableInfo.Column("exposed_count", "INTEGER", true, 0, null, 1));
                    hashMap2.put("okclick_count", new TableInfo.Column("okclick_count", "INTEGER", true, 0, null, 1));
                    hashMap2.put("last_exposed_time", new TableInfo.Column("last_exposed_time", "INTEGER", true, 0, null, 1));
                    HashSet hashSet3 = new HashSet(0);
                    HashSet hashSet4 = new HashSet(0);
                    TableInfo tableInfo2 = new TableInfo("EventPopupRecord", hashMap2, hashSet3, hashSet4);
                    TableInfo read2 = TableInfo.read(supportSQLiteDatabase, "EventPopupRecord");
                    // Both tables match, so the schema is accepted.
                    if (tableInfo2.equals(read2)) {
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                    return new RoomOpenHelper.ValidationResult(false, "EventPopupRecord(kr.co.sysavan.sspatcher.db.entity.EventPopupRecord).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
                }
            }, "91996c43266cfb4992ce44781d33b0d8", "c3de08fa826f524d3172aacfd72ef716"), false, false));
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override // androidx.room.RoomDatabase
    protected final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Neither DAO class needs a type converter; the empty lists tell Room there is nothing to
        // supply for them.
        HashMap hashMap = new HashMap();
        hashMap.put(PatcherDao.class, Collections.emptyList());
        hashMap.put(EventPopupRecordDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override // androidx.room.RoomDatabase
    protected final InvalidationTracker createInvalidationTracker() {
        // The tracker watches exactly the tables created in createAllTables; a new table must be added here too.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "DownloadedFile", "EventPopupRecord");
    }

    @Override // androidx.room.RoomDatabase
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // There are no auto-migrations at version 1, so the list is empty.
        return Arrays.asList(new Migration[0]);
    }

    @Override // androidx.room.RoomDatabase
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public final void clearAllTables() {
        // This throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        // Rows are deleted but the tables are kept, so the schema and the identity row stay in
        // place.
        db.execSQL("DELETE FROM `DownloadedFile`");
        db.execSQL("DELETE FROM `EventPopupRecord`");
    }

    @Override // kr.co.sysavan.sspatcher.db.PatcherDatabase
    public final PatcherDao downloadedFileDao() {
        PatcherDao patcherDao;
        // This uses double-checked locking: the fast path returns the cached DAO without locking.
        // Only the first callers contend for the monitor, and the null check inside stops a second
        // instance from being built.
        if (this.downloadedFileDao != null) {
            return this.downloadedFileDao;
        }
        synchronized (this) {
            if (this.downloadedFileDao == null) {
                this.downloadedFileDao = new DownloadedFileDaoImpl(this);
            }
            // The value is read under the lock, so every caller returns the instance stored by
            // whichever thread got there first.
            patcherDao = this.downloadedFileDao;
        }
        return patcherDao;
    }

    @Override // kr.co.sysavan.sspatcher.db.PatcherDatabase
    public final EventPopupRecordDao eventPopupRecordDao() {
        EventPopupRecordDao eventPopupRecordDao;
        // The same double-checked pattern as downloadedFileDao, locking on the same database
        // object.
        if (this.eventPopupRecordDao != null) {
            return this.eventPopupRecordDao;
        }
        synchronized (this) {
            if (this.eventPopupRecordDao == null) {
                this.eventPopupRecordDao = new EventPopupRecordDaoImpl(this);
            }
            eventPopupRecordDao = this.eventPopupRecordDao;
        }
        return eventPopupRecordDao;
    }
}
