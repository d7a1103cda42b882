package kr.co.sysavan.ssweblog.db;

import android.content.Context;

import app.logs.db.WebLogEventDao;
import app.logs.db.WebLogEventDaoImpl;

import app.wrappers.i0_2;
import app.wrappers.j0_2;
import app.wrappers.k_2;
import app.wrappers.s_2;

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
     * volatile lets getDao return a fully built instance from the unlocked read.
     */
    public volatile WebLogEventDaoImpl webLogEventDao;

    @Override // m1.i0_2
    public final s_2 d() {
        HashMap shadowTablesMap = new HashMap<>(0);
        HashMap viewTables = new HashMap<>(0);
        return new s_2(this, shadowTablesMap, viewTables, "WebLogEvent");
    }

    @Override // m1.i0_2
    public final q1.c_2 e(k_2 config) {
        j0_2.a_2 callback = createOpenHelperCallback();
        // The first hash must equal the identity hash written into room_master_table when the
        // tables are created. Any schema change has to update both places together.
        j0_2 openHelper = new j0_2(config, callback, "217838cb27a0abeb68556abca1943ace", "5c06d0e64e4b571b41291d76a9f395db");
        Context context = config.b;
        String name = config.c;
        // A configuration without a context is rejected before the open helper is built.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        q1.c_2.b_2 configuration = new q1.c_2.b_2(context, name, openHelper, false);
        return config.a.a(configuration);
    }

    // Schema version 1 with a single WebLogEvent table.
    private j0_2.a_2 createOpenHelperCallback() {
        // Schema version 1. Changing the table requires bumping this and the hashes.
        return new j0_2.a_2(1) {
            @Override // m1.j0_2.a_2
            public final void a(r1.a_2 db) {
                // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows, so ids only grow.
                db.m("CREATE TABLE IF NOT EXISTS `WebLogEvent` (`event_json` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.m("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed key 42 and INSERT OR REPLACE keep exactly one identity row.
                db.m("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '217838cb27a0abeb68556abca1943ace')");
            }

            @Override // m1.j0_2.a_2
            public final void b(r1.a_2 db) {
                // Dropping the table discards every queued event.
                db.m("DROP TABLE IF EXISTS `WebLogEvent`");
                i0_2 database = WebLogDatabase_Impl.this;
                // The callback list may be null when none were registered; nothing is done then.
                List<i0_2.b_2> list = database.g;
                if (list == null) {
                    return;
                }
                int index = 0;
                int size = list.size();
                while (index < size) {
                    int current = index;
                    index++;
                    List<i0_2.b_2> callbacks = WebLogDatabase_Impl.this.g;
                    callbacks.get(current).getClass();
                }
            }

            @Override // m1.j0_2.a_2
            public final void c() {
                i0_2 database = WebLogDatabase_Impl.this;
                List<i0_2.b_2> list = database.g;
                if (list == null) {
                    return;
                }
                int index = 0;
                int size = list.size();
                while (index < size) {
                    int current = index;
                    index++;
                    List<i0_2.b_2> callbacks = WebLogDatabase_Impl.this.g;
                    callbacks.get(current).getClass();
                }
            }

            @Override // m1.j0_2.a_2
            public final void d(r1.a_2 db) {
                i0_2 database = WebLogDatabase_Impl.this;
                // The open database is assigned before k(db) and the callbacks run, so they see
                // it.
                database.a_5 = db;
                WebLogDatabase_Impl.this.k(db);
                List<i0_2.b_2> list = WebLogDatabase_Impl.this.g;
                if (list == null) {
                    return;
                }
                int index = 0;
                int size = list.size();
                while (index < size) {
                    int current = index;
                    index++;
                    List<i0_2.b_2> callbacks = WebLogDatabase_Impl.this.g;
                    callbacks.get(current).a(db);
                }
            }

            @Override // m1.j0_2.a_2
            public final void e() {
            }

            @Override // m1.j0_2.a_2
            public final void f(r1.a_2 db) {
                o1.c_2.a(db);
            }

            @Override // m1.j0_2.a_2
            public final j0_2.b_2 g(r1.a_2 db) {
                HashMap hashMap = new HashMap<>(2);
                // These column definitions must match the CREATE statement exactly, or validation
                // reports a mismatch.
                o1.d_2.a_2 event_json = new o1.d_2.a_2(0, 1, "event_json", "TEXT", null, true);
                hashMap.put("event_json", event_json);
                o1.d_2.a_2 id = new o1.d_2.a_2(1, 1, "id", "INTEGER", null, true);
                hashMap.put("id", id);
                HashSet hashSet = new HashSet<>(0);
                HashSet hashSet2 = new HashSet<>(0);
                o1.d_2 _infoWebLogEvent = new o1.d_2("WebLogEvent", hashMap, hashSet, hashSet2);
                o1.d_2 existingInfo = o1.d_2.a(db, "WebLogEvent");
                // On a mismatch, the result is marked invalid and carries the expected and found
                // schema text.
                if (!_infoWebLogEvent.equals(existingInfo)) {
                    return new j0_2.b_2("WebLogEvent(kr.co.sysavan.ssweblog.db.entity.WebLogEvent).\n Expected:\n" + _infoWebLogEvent + "\n Found:\n" + existingInfo, false);
                }
                return new j0_2.b_2(null, true);
            }
        };
    }

    @Override // m1.i0_2
    public final List f() {
        n1.b_2[] autoMigrationSpecs = new n1.b_2[0];
        return Arrays.asList(autoMigrationSpecs);
    }

    @Override // m1.i0_2
    public final Set<Class<? extends n1.a_2>> g() {
        return new HashSet<>();
    }

    @Override // m1.i0_2
    public final Map<Class<?>, List<Class<?>>> h() {
        Map<Class<?>, List<Class<?>>> hashMap = new HashMap<>();
        hashMap.put(WebLogEventDao.class, Collections.emptyList());
        return hashMap;
    }

    // Lazily creates the DAO with double-checked locking.
    @Override // kr.co.sysavan.ssweblog.db.WebLogDatabase
    public final WebLogEventDao getDao() {
        // Double-checked locking: only the first callers take the lock, and the DAO is created at
        // most once.
        if (webLogEventDao != null) {
            return webLogEventDao;
        }
        synchronized (this) {
            if (webLogEventDao == null) {
                webLogEventDao = new WebLogEventDaoImpl(this);
            }
            return webLogEventDao;
        }
    }
}
