package records

/** How often an event popup was shown and its OK clicked: a row of the EventPopupRecord table. */
data class EventPopupRecord(val eventId: String, val shownCount: Long, val clickedCount: Long, val lastShown: Long)
