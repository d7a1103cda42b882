package androidx.fragment.app

import android.content.res.Resources
import java.util.Locale

/**
 * The app's locale helper, under the relocated name its callers use (it is not part of androidx):
 * b the country code, c the language code of the app's locale, d the device's own language.
 */
object d1_2 {
    @JvmStatic
    fun b(): String = Locale.getDefault().country

    @JvmStatic
    fun c(): String = Locale.getDefault().language

    @JvmStatic
    fun d(): String = Resources.getSystem().configuration.locales[0].language
}
