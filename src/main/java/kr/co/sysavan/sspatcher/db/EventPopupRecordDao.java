package kr.co.sysavan.sspatcher.db;

import records.EventPopupRecord;

/** DAO of the EventPopupRecord table. */
public interface EventPopupRecordDao {
    EventPopupRecord find(String eventId);

    void upsert(EventPopupRecord record);
}
