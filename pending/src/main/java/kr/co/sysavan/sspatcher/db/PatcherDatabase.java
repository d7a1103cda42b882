package kr.co.sysavan.sspatcher.db;

import app.wrappers.RoomDatabase;

import qd.EventPopupRecordDao;
import qd.PatcherDao;

/**
 * Abstract database exposing two DAOs; the concrete class below supplies the schema and the DAO
 * instances.
 */
public abstract class PatcherDatabase extends RoomDatabase {
    public abstract PatcherDao downloadedFileDao();

    public abstract EventPopupRecordDao eventPopupRecordDao();

    /**
     * Shared handle that nothing in this class assigns or guards.
     */
    public static PatcherDatabase instance;
}
