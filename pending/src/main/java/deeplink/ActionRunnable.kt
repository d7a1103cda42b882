package deeplink

import android.net.Uri
import be.open

class ActionRunnable(val action: Int, val data: Any?) : Runnable {
    override fun run() {
        // Action 0 expects a RefreshableScreen with a non-null swipeRefreshLayout; any other
        // action expects a URL String, else the cast throws.
        when (action) {
            0 -> {
                val viewModel = data as RefreshableScreen
                viewModel.swipeRefreshLayout!!.isRefreshing = true
            }
            else -> {
                val url = data as String
                val uri = Uri.parse(url)
                uri.open()
            }
        }
    }
}
