/*
 * Declares the Room database, its single DAO and a lazily built shared instance.
 */
package kr.co.sysavan.ssweblog.db;

import androidx.room.RoomDatabase;

import app.logs.db.WebLogEventDao;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class WebLogDatabase extends RoomDatabase {
    /**
     * Kotlin's default lazy mode is synchronized, so the factory runs once even under concurrent
     * first access.
     */
    public static final Lazy<WebLogDatabase> lazyDatabase = LazyKt.lazy(DatabaseFactory.instance);

    public abstract WebLogEventDao getDao();
}
