package kr.co.sysavan.ssweblog

import app.logs.db.WebLogEventDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.ssweblog.db.WebLogDatabase

// 웹로그 DB 를 IO 스레드에서 열고 DAO 를 돌려준다.
internal object DaoLoader {

    /**
     * Only the database instance is fetched on IO; getDao() runs on the caller's context.
     */
    suspend fun load(): WebLogEventDao = withContext(Dispatchers.IO) {
        WebLogDatabase.lazyDatabase.value
    }.run {
        getDao()
    }
}
