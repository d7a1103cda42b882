/*
 * Implements WebLogDatabase for Room. createOpenHelper() wraps a delegate that creates, validates
 * and opens the single WebLogEvent table at schema version 1, and Room calls that delegate as the
 * SQLite file is created, migrated or opened. onOpen() stores the database and starts the
 * invalidation tracker, which watches only WebLogEvent. getDao() builds one DAO and shares it
 * across threads.
 */
package kr.co.sysavan.ssweblog.db;

import android.content.Context;

import app.logs.db.WebLogEventDao;
import app.logs.db.WebLogEventDaoImpl;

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

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WebLogDatabase_Impl extends WebLogDatabase {
    public static final int $stable = 0;
    /**
     * Volatile so the unlocked read in getDao() sees a fully built DAO published by another
     * thread; it is written only inside the lock.
     */
    public volatile WebLogEventDaoImpl webLogEventDao;

    @Override // androidx.room.RoomDatabase
    public final InvalidationTracker createInvalidationTracker() {
        HashMap shadowTablesMap = new HashMap<>(0);
        HashMap viewTables = new HashMap<>(0);
        // Only the WebLogEvent table is tracked; there are no shadow tables or views.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "WebLogEvent");
    }

    @Override // androidx.room.RoomDatabase
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        RoomOpenHelper.Delegate callback = createOpenHelperCallback();
        // The two strings are the current and legacy identity hashes that RoomOpenHelper compares
        // with the value in room_master_table to detect a schema mismatch on open.
        RoomOpenHelper openHelper = new RoomOpenHelper(config, callback, "217838cb27a0abeb68556abca1943ace", "5c06d0e64e4b571b41291d76a9f395db");
        Context context = config.context;
        String name = config.name;
        // A null context fails here with IllegalArgumentException before any SQLite helper is
        // created.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // openHelper is the SQLite callback, so create, upgrade and open events reach the
        // delegate; the file name comes from the configuration.
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openHelper).build();
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    // Schema version 1 with a single WebLogEvent table.
    private RoomOpenHelper.Delegate createOpenHelperCallback() {
        return new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void createAllTables(SupportSQLiteDatabase db) {
                // AUTOINCREMENT stops SQLite from reusing ids of deleted rows, so each new event
                // gets an id above all earlier ones.
                db.execSQL("CREATE TABLE IF NOT EXISTS `WebLogEvent` (`event_json` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed key 42 with INSERT OR REPLACE keeps a single identity row, whose hash
                // matches the first one given to RoomOpenHelper.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '217838cb27a0abeb68556abca1943ace')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void dropAllTables(SupportSQLiteDatabase db) {
                // Only the event table is dropped; room_master_table stays and is overwritten when
                // createAllTables() runs again.
                db.execSQL("DROP TABLE IF EXISTS `WebLogEvent`");
                WebLogDatabase_Impl database = WebLogDatabase_Impl.this;
                List<? extends RoomDatabase.Callback> list = database.mCallbacks;
                if (list == null) {
                    return;
                }
                int index = 0;
                int size = list.size();
                while (index < size) {
                    int current = index;
                    index++;
                    List<? extends RoomDatabase.Callback> callbacks = WebLogDatabase_Impl.this.mCallbacks;
                    callbacks.get(current).getClass();
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onCreate(SupportSQLiteDatabase db) {
                WebLogDatabase_Impl database = WebLogDatabase_Impl.this;
                List<? extends RoomDatabase.Callback> list = database.mCallbacks;
                if (list == null) {
                    return;
                }
                int index = 0;
                int size = list.size();
                while (index < size) {
                    int current = index;
                    index++;
                    List<? extends RoomDatabase.Callback> callbacks = WebLogDatabase_Impl.this.mCallbacks;
                    callbacks.get(current).getClass();
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onOpen(SupportSQLiteDatabase db) {
                WebLogDatabase_Impl database = WebLogDatabase_Impl.this;
                // mDatabase is set before the tracker and callbacks run, so they can use this
                // connection.
                database.mDatabase = db;
                WebLogDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> list = WebLogDatabase_Impl.this.mCallbacks;
                if (list == null) {
                    return;
                }
                int index = 0;
                int size = list.size();
                while (index < size) {
                    int current = index;
                    index++;
                    List<? extends RoomDatabase.Callback> callbacks = WebLogDatabase_Impl.this.mCallbacks;
                    // Each registered callback gets onOpen in list order.
                    callbacks.get(current).onOpen(db);
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onPreMigrate(SupportSQLiteDatabase db) {
                // Room's pre-migration step removes FTS sync triggers; this schema creates none.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap hashMap = new HashMap<>(2);
                // Arguments are name, type, not-null flag and primary-key position: 0 means not in
                // the key, while 1 below marks id as the only key column; there is no default
                // value.
                TableInfo.Column event_json = new TableInfo.Column("event_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY);
                hashMap.put("event_json", event_json);
                TableInfo.Column id = new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY);
                hashMap.put("id", id);
                HashSet hashSet = new HashSet<>(0);
                // No foreign keys and no indices are expected.
                HashSet hashSet2 = new HashSet<>(0);
                TableInfo _infoWebLogEvent = new TableInfo("WebLogEvent", hashMap, hashSet, hashSet2);
                TableInfo existingInfo = TableInfo.read(db, "WebLogEvent");
                // Any difference in columns, key, foreign keys or indices returns a failed result
                // whose message shows both layouts, and RoomOpenHelper then refuses to open the
                // database.
                if (!_infoWebLogEvent.equals(existingInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "WebLogEvent(kr.co.sysavan.ssweblog.db.entity.WebLogEvent).\n Expected:\n" + _infoWebLogEvent + "\n Found:\n" + existingInfo);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
    }

    @Override // androidx.room.RoomDatabase
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs) {
        // Version 1 needs no auto-migrations and no specs.
        Migration[] autoMigrationSpecs = new Migration[0];
        return Arrays.asList(autoMigrationSpecs);
    }

    @Override // androidx.room.RoomDatabase
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override // androidx.room.RoomDatabase
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        Map<Class<?>, List<Class<?>>> hashMap = new HashMap<>();
        // An empty list means the DAO needs no type converters.
        hashMap.put(WebLogEventDao.class, Collections.emptyList());
        return hashMap;
    }

    // Room's generated database clears its tables here; nothing in the app calls it.
    @Override // androidx.room.RoomDatabase
    public final void clearAllTables() {
        // DELETE keeps the AUTOINCREMENT counter, so ids after clearing continue above the old
        // maximum.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `WebLogEvent`");
    }

    // Lazily creates the DAO with double-checked locking.
    @Override // kr.co.sysavan.ssweblog.db.WebLogDatabase
    public final WebLogEventDao getDao() {
        // Fast path: once set, the field is read without taking the lock.
        if (webLogEventDao != null) {
            return webLogEventDao;
        }
        synchronized (this) {
            // Checked again under the lock, since another thread may have built the DAO between
            // the first check and acquiring the lock.
            if (webLogEventDao == null) {
                webLogEventDao = new WebLogEventDaoImpl(this);
            }
            return webLogEventDao;
        }
    }
}
