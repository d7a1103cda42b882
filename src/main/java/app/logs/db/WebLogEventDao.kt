/*
 * Declares the suspending store for queued web-log events: insert them, read a batch, and delete
 * up to an id.
 */
package app.logs.db

import entity.WebLogEvent

interface WebLogEventDao {
    suspend fun deleteUpTo(maxId: Long)

    suspend fun getBatch(): List<WebLogEvent>

    suspend fun insertAll(vararg webLogEventArr: WebLogEvent)
}
