/*
 * Schedules and cancels local push alarms through SSLocalPush.LocalPushScheduler, and names each
 * alarm by a request code derived from a string key. Adding a push first cancels any alarm under
 * the same key, so repeated adds with one key replace the alarm rather than stack up.
 */
package kr.co.sysavan

import kr.co.sysavan.sspush.SSLocalPush
import localpush.LocalPushInfo
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Random

object SSGameLocalPush {

    @JvmStatic
    fun addLocalPush(key: String, date: String, msg: String, idCode: Int, picturePath: String) {
        val currentCal = Calendar.getInstance()

        val cal: Calendar
        // The pattern expects 14 digits, from the year down to seconds, and reads them in the
        // device's default time zone.
        val options: DateFormat =
            SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
        try {
            options.parse(date)
        } catch (e: ParseException) {
            // the format's calendar is still checked below
        }
        // The parse result is discarded, and the time is taken from the format's own calendar,
        // which a successful parse fills in.
        cal = options.calendar
        // A time earlier than now returns before anything is cancelled, so an existing alarm for
        // the key stays scheduled.
        if (cal.before(currentCal)) {
            return
        }

        removeLocalPush(key)
        val reqCode = convertKeyToReqCode(key)

        val pushInfo =
            LocalPushInfo(reqCode, cal, msg, "", picturePath, "", false, Random().nextInt())
        SSLocalPush.LocalPushScheduler.scheduleAlarm(pushInfo)
    }

    @JvmStatic
    fun removeAllLocalPushes() {
        val dataKeys = SSLocalPush.LocalPushScheduler.getAllLocalPush()
        for (pushInfo in dataKeys) {
            // Every alarm the scheduler reports is cancelled, whatever key created it.
            SSLocalPush.LocalPushScheduler.cancelAlarm(pushInfo.reqCode)
        }
    }

    // the key's hash serves as the alarm's request code
    @JvmStatic
    private fun convertKeyToReqCode(key: String): Int {
        return key.hashCode()
    }

    @JvmStatic
    fun removeLocalPush(key: String) {
        val reqCode = convertKeyToReqCode(key)
        SSLocalPush.LocalPushScheduler.cancelAlarm(reqCode)
    }
}
