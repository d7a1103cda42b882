/*
 * Room database that exposes two DAOs, one for downloaded-file rows and one for event popup rows,
 * and holds one shared instance.
 */
package kr.co.sysavan.sspatcher.db;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kr.co.sysavan.sscore.SSAppHolder;

public abstract class PatcherDatabase extends RoomDatabase {
    public abstract PatcherDao downloadedFileDao();

    public abstract EventPopupRecordDao eventPopupRecordDao();

    /**
     * Shared handle, built on first use by getInstance or by updateEventPopupDb.
     */
    public static PatcherDatabase instance;

    /**
     * The method is synchronized so that concurrent first calls build only one instance, named
     * sspatcher_db, on the shared application context.
     */
    public static synchronized PatcherDatabase getInstance() {
        if (instance == null) {
            instance = Room.databaseBuilder(SSAppHolder.getSharedApplication(), PatcherDatabase.class, "sspatcher_db").build();
        }
        return instance;
    }
}
