package iap

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** StoreManager's local database: the queue of IAP requests left from an earlier run. */
class StoreDatabase(context: Context) : SQLiteOpenHelper(context, "ssiap.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE iap_request_queue (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, data TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun clearIAPRequestQueue() {
        writableDatabase.delete("iap_request_queue", null, null)
    }

    fun finalize() {
        close()
    }
}
