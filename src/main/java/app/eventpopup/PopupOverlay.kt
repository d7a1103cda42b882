/*
 * Shows an event's downloaded image as a full-screen dimmed overlay inside the activity's view
 * tree. Tap regions on the image are wired to OK and close listeners, and the back key is handled
 * by a key listener. show returns false and adds nothing when the image is missing or cannot be
 * decoded. dismiss removes the overlay and gives focus back to the view that had it before show.
 */
package app.eventpopup

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import flowlimit.CoroutineUtils
import listeners.PopupClickListener
import patcher.Patcher
import promotion.PatcherEvent

internal class PopupOverlay(private val activity: Activity, parentParam: ViewGroup?) : EventPopupDialog {

    private var parent = parentParam
    private var focusedView: View? = null

    private var contentsLayout: RelativeLayout? = null

    init {
        // Parent fallback order: the given parent, then the content view, then the root of the
        // window's decor view.
        if (parent == null) {
            parent = activity.findViewById(android.R.id.content)
        }
        if (parent == null) {
            parent = activity.window.decorView.rootView as ViewGroup
        }
    }

    override fun show(event: PatcherEvent, resultHandler: PopupResultHandler): Boolean {
        val eventDialog = event.dialog
        // The !! sits outside the decode try, so a null download element throws from show itself.
        val popupImageFile = eventDialog.imageDownloadElement!!.file()
        val bgBitmap: Bitmap? = if (popupImageFile.exists()) {
            try {
                // decodeFile returns null for an undecodable file, which leads to the same false
                // result as a missing file.
                BitmapFactory.decodeFile(popupImageFile.absolutePath)
            } catch (t: Throwable) {
                Patcher.logger.logError("", t)
                null
            }
        } else {
            null
        }
        if (bgBitmap != null) {
            val resultView = ScaledBitmapView(activity, bgBitmap)

            // Remembered so dismiss can return focus to it.
            focusedView = activity.currentFocus

            // hotspot1 acts as OK and hotspot2 as close; either may be absent.
            // addHotspot scales the Rect it gets, so it gets a copy and the event's own stays as parsed.
            eventDialog.imageOk?.let { hotspot: Rect ->
                resultView.addHotspot(Rect(hotspot), PopupOkListener(this, resultHandler))
            }
            eventDialog.imageClose?.let { hotspot: Rect ->
                resultView.addHotspot(Rect(hotspot), PopupCloseListener(this, resultHandler))
            }

            val contentsLayout = RelativeLayout(activity).also {
                // Black at alpha 175 of 255 dims the screen behind the image.
                it.setBackgroundColor(Color.argb(175, 0, 0, 0))
            }
            contentsLayout.addView(
                resultView,
                (resultView.layoutParams as RelativeLayout.LayoutParams).also {
                    // The image is centered through a rule added to its own layout params.
                    it.addRule(RelativeLayout.CENTER_IN_PARENT)
                }
            )
            // The backdrop must be focusable and take focus so that its key listener receives the
            // back key; setting a click listener also makes it consume taps.
            contentsLayout.isFocusableInTouchMode = true
            contentsLayout.isFocusable = true
            contentsLayout.requestFocus()
            contentsLayout.setOnClickListener(PopupClickListener())
            contentsLayout.setOnKeyListener(PopupBackKeyListener(this, resultHandler))

            // Stored so dismiss knows which view to remove.
            this.contentsLayout = contentsLayout

            parent?.addView(
                contentsLayout,
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
            )
            return true
        }
        return false
    }

    override fun dismiss() {
        // A failure while restoring focus is logged and does not stop the overlay from being
        // removed.
        try { focusedView?.requestFocus() } catch (e: Throwable) { CoroutineUtils.logException(e) }
        // If show never added an overlay, dismiss only tries to restore focus.
        contentsLayout?.let {
            parent?.removeView(it)
        }
    }
}
