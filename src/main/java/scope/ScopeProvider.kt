package scope

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

/** The coroutine scope of an activity: cancelled when the activity is destroyed. */
object ScopeProvider {
    @JvmStatic
    fun scopeOf(activity: AppCompatActivity): CoroutineScope = activity.lifecycleScope
}
