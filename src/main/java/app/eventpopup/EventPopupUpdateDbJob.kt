/*
 * Adds to the shown and clicked counts of an event popup's record in a Room database and upserts
 * it. The shared database instance is created on first use. EventPopupUpdateDbJob runs the same
 * update as a suspend lambda.
 */
package app.eventpopup

import androidx.room.Room
import kotlinx.coroutines.CoroutineScope
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sspatcher.db.PatcherDatabase
import promotion.PatcherEvent
import records.EventPopupRecord

internal suspend fun updateEventPopupDb(
    event: PatcherEvent,
    incrementShown: Boolean,
    incrementClicked: Boolean
) {
    // Built once with the name "sspatcher_db" and kept in PatcherDatabase.instance for later
    // calls.
    if(PatcherDatabase.instance == null) {
        PatcherDatabase.instance = Room.databaseBuilder(SSAppHolder.sharedApplication, PatcherDatabase::class.java, "sspatcher_db").build()
    }
    with(PatcherDatabase.instance!!.eventPopupRecordDao()) {
        val eventId = event.eventId
        // A missing record starts from zero counts.
        val before = find(eventId) ?: EventPopupRecord(eventId, 0L, 0L, System.currentTimeMillis())
        // Example: shownCount 3, clickedCount 1, incrementShown true, incrementClicked false gives
        // shownCount 4, clickedCount 1 and lastShown set to now; with incrementShown false,
        // lastShown keeps its old value.
        val after = before.copy(shownCount = before.shownCount + if (incrementShown) 1 else 0,
            clickedCount = before.clickedCount + if (incrementClicked) 1 else 0,
            lastShown = if(incrementShown) System.currentTimeMillis() else before.lastShown
        )
        upsert(after)
    }
}

/** The same update as a coroutine block, the form that Java callers launch. */
class EventPopupUpdateDbJob(
    private val event: PatcherEvent,
    private val incrementShown: Boolean,
    private val incrementClicked: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = updateEventPopupDb(event, incrementShown, incrementClicked)
}
