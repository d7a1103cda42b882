package app.wrappers;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Open helper whose operations all fail; it has no delegate.
 */
public final class UnsupportedDatabaseOpenHelper implements SupportSQLiteOpenHelper, DelegatingOpenHelper {

    @Override // SupportSQLiteOpenHelper
    public SupportSQLiteDatabase C() {
        // Every method here except getDelegate throws NullPointerException through throw null.
        throw null;
    }

    @Override // DelegatingOpenHelper
    public SupportSQLiteOpenHelper getDelegate() {
        // Returns null, so callers that unwrap delegates get no further helper.
        return null;
    }

    @Override // SupportSQLiteOpenHelper
    public void close() {
        throw null;
    }

    @Override // SupportSQLiteOpenHelper
    public String getDatabaseName() {
        throw null;
    }

    @Override // SupportSQLiteOpenHelper
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        throw null;
    }

    /**
     * Database whose close always fails.
     */
    public static final class UnsupportedDatabase implements SupportSQLiteDatabase {
        @Override // SupportSQLiteDatabase
        public void close() {
            // close throws NullPointerException; the other database methods are not overridden
            // here.
            throw null;
        }
    }
}
