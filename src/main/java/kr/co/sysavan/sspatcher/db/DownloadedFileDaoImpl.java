/*
 * Reads, writes and deletes DownloadedFile rows by path with raw SQL on a RoomDatabase. Each row
 * maps to a FileDescriptor: the descriptor's length is stored as size and its md5 as checksum.
 */
package kr.co.sysavan.sspatcher.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import entity.FileDescriptor;

public final class DownloadedFileDaoImpl implements PatcherDao {
    private final RoomDatabase db;

    public DownloadedFileDaoImpl(RoomDatabase db) {
        this.db = db;
    }

    @Override
    public FileDescriptor findByPath(String path) {
        try (Cursor c = db.query(new SimpleSQLiteQuery("SELECT path, size, checksum, created_at FROM DownloadedFile WHERE path = ?", new Object[] {path}))) {
            // The getter indexes follow the column order of the SELECT; only the first matching
            // row is read, and no match gives null.
            return c.moveToFirst() ? new FileDescriptor(c.getString(0), c.getLong(1), c.getString(2), c.getLong(3)) : null;
        }
    }

    @Override
    public void upsert(FileDescriptor file) {
        // OR REPLACE replaces a row that clashes on a unique key instead of failing; the statement
        // is compiled again on each call.
        SupportSQLiteStatement statement = db.compileStatement("INSERT OR REPLACE INTO DownloadedFile (path, size, checksum, created_at) VALUES (?, ?, ?, ?)");
        statement.bindString(1, file.getPath());
        statement.bindLong(2, file.getLength());
        statement.bindString(3, file.getMd5());
        statement.bindLong(4, file.getCreatedAt());
        statement.executeInsert();
    }

    @Override
    public void delete(FileDescriptor file) {
        // Only the path is matched, so the descriptor's other fields play no part in which row is
        // removed.
        SupportSQLiteStatement statement = db.compileStatement("DELETE FROM DownloadedFile WHERE path = ?");
        statement.bindString(1, file.getPath());
        statement.executeUpdateDelete();
    }
}
