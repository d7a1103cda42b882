package kr.co.sysavan.sscore

import android.content.res.Resources
import java.util.Locale

/**
 * The app's locale helper: country is the country code and language the language code of the app's
 * locale, deviceLanguage the device's own language.
 */
object LocaleInfo {
    @JvmStatic
    fun country(): String = Locale.getDefault().country

    @JvmStatic
    fun language(): String = Locale.getDefault().language

    @JvmStatic
    fun deviceLanguage(): String = Resources.getSystem().configuration.locales[0].language
}
