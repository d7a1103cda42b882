/*
 * Builds the Room database file "ssweblog_db" on the shared application context; WebLogDatabase
 * wraps this factory in a lazy value, so it runs on first access.
 */
package kr.co.sysavan.ssweblog.db;

import android.content.Context;

import kr.co.sysavan.sscore.SSAppHolder;

import androidx.room.Room;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DatabaseFactory extends Lambda<WebLogDatabase> implements Function0<WebLogDatabase> {
    public static final DatabaseFactory instance = new DatabaseFactory();

    public DatabaseFactory() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final WebLogDatabase invoke() {
        Context sharedApplication = SSAppHolder.getSharedApplication();
        // Room resolves the abstract WebLogDatabase to its generated WebLogDatabase_Impl subclass.
        return Room.databaseBuilder(sharedApplication, WebLogDatabase.class, "ssweblog_db").build();
    }
}
