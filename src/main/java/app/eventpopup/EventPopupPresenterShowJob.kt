/*
 * Shows the controller's event popup and suspends until the user's choice arrives through the
 * PopupResultHandler callback, then resumes with a ShowResult. It resumes with null at once if the
 * popup could not be shown or show threw. Cancelling the coroutine dismisses the popup.
 */
package app.eventpopup

import app.eventpopup.EventPopupController.ShowResult
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kr.co.sysavan.sscore.AppProperties
import patcher.Patcher

internal suspend fun EventPopupController.runShowJob(forceUpdate : Boolean) : ShowResult? = suspendCancellableCoroutine { continuation ->
    val result = try {
        popup.show(event, PopupResultHandler(this, forceUpdate) { okBtnClicked ->
            continuation.resume(ShowResult(event, okBtnClicked))
        }).also {
            if (it) {
                if (event.isLinkedEvent) {
                    // Linked events are not counted in the database; instead their stored prefix
                    // and expiry properties are reset.
                    AppProperties.setProperty("sspatcher_linked_popup_event_id_prefix", "")
                    AppProperties.setProperty("sspatcher_linked_popup_expired_time", 0L.toString())
                } else {
                    scope.launch {
                        updateEventPopupDb(event, incrementShown = true, incrementClicked = false)
                    }
                }
            }
        }
    } catch (t: Throwable) {
        Patcher.logger.logError("", t)
        false
    }
    // A shown popup resumes later through the handler's callback, so only a failed show resumes
    // here.
    if (!result) {
        continuation.resume(null)
    }

    continuation.invokeOnCancellation {
        popup.dismiss()
    }
}
