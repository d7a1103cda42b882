package listeners

import android.view.View

/** Takes the clicks on a popup's backdrop so that they do not reach the views beneath. */
class PopupClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
