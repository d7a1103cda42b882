package dialog

import android.app.Activity
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** The patcher's progress dialog: a message over a horizontal progress bar. */
class ProgressDialogHolder(val dialog: AlertDialog, val progressBar: ProgressBar) {
    /** Shows the dialog again after a dismiss, with its current message and progress. */
    fun refresh() {
        if (!dialog.isShowing) dialog.show()
    }

    fun dismiss() = dialog.dismiss()
}

/** Builds the progress dialog with message and progress of max. */
fun CheckUpdateAction(activity: Activity, message: String, progress: Int, max: Int): ProgressDialogHolder {
    val progressBar = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal).also {
        it.max = max
        it.progress = progress
    }
    val dialog = AlertDialog.Builder(activity).setMessage(message).setView(progressBar).setCancelable(false).create()
    return ProgressDialogHolder(dialog, progressBar)
}

/** Shows the progress dialog. */
fun ApplyPatchAction(holder: ProgressDialogHolder): ProgressDialogHolder = holder.also { it.dialog.show() }

/** Closes the progress dialog at the end of the patch run. */
fun ShowMessageAction(holder: ProgressDialogHolder) = holder.dismiss()

/** Asks message with two buttons; true when positive is chosen. */
suspend fun askPrompt(activity: Activity, message: String, positive: Int, negative: Int): Boolean =
    suspendCancellableCoroutine { continuation ->
        val dialog = AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
            .setPositiveButton(positive) { _, _ -> continuation.resume(true) }
            .setNegativeButton(negative) { _, _ -> continuation.resume(false) }
            .show()
        continuation.invokeOnCancellation { dialog.dismiss() }
    }
