/*
 * Turns an alert dialog into a suspending call that returns the user's choice: true for the
 * positive button, and false for the negative button or a cancel.
 */
package alert

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import schedule.ImmersiveModeHelper
import kotlin.coroutines.resume

suspend fun AlertDialogHelper.showAlertCoroutine(isImmer: Boolean): Boolean =
    suspendCancellableCoroutine { cont ->
        var called = false

        // A null text leaves that button off the dialog.
        positiveText?.let { text ->
            builder.setPositiveButton(text) { _, _ ->
                if (!called && cont.isActive) {
                    // This is set before the listener runs, so a second click or a cancel during
                    // the listener cannot resume the continuation twice.
                    called = true
                    positiveListener()
                    cont.resume(true)
                }
            }
        }
        negativeText?.let { text ->
            builder.setNegativeButton(text) { _, _ ->
                if (!called && cont.isActive) {
                    called = true
                    negativeListener()
                    cont.resume(false)
                }
            }
        }
        // 取消监听
        builder.setOnCancelListener {
            if (!called && cont.isActive) {
                called = true
                cancelListener()
                cont.resume(false) // 取消事件也通知
            }
        }


        val dialog = builder.create()
        // If the caller is cancelled, the dialog is dismissed rather than left on screen with
        // nothing waiting for it.
        cont.invokeOnCancellation { dialog.dismiss() }

        if (isImmer) ImmersiveModeHelper.enterImmersive(dialog, activity) else dialog.show()

    }

/** Shows the dialog on the main thread (immersive) and returns true only for the positive button. */
suspend fun AlertDialogHelper.showAndAwait(): Boolean = withContext(Dispatchers.Main) { showAlertCoroutine(true) }
