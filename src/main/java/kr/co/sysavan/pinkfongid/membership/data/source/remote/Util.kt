/*
 * Runs a suspending call and returns its value, or any thrown Exception, as a Result after
 * printing the stack trace.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote

import kr.co.sysavan.pinkfongid.membership.data.Result

suspend fun <T> loadRemote(block: suspend () -> T): Result<T> {
    return try {
        Result.successOf(block.invoke())
    } catch (e: Exception) {
        e.printStackTrace()
        Result.fromException(e)
    }
}
