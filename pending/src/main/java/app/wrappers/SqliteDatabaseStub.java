/*
 * Declares no fields or methods beyond the database interface.
 */
package app.wrappers;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class SqliteDatabaseStub implements SupportSQLiteDatabase {
}
