package patcher.history

import kr.co.sysavan.sspatcher.db.PatcherDatabase
import records.EventPopupRecord

/** Reads the shown/clicked history of event popups that updateEventPopupDb writes. */
object EventHistoryStore {
    suspend fun find(eventId: String): EventPopupRecord? = PatcherDatabase.getInstance().eventPopupRecordDao().find(eventId)
}
