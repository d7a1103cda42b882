/*
 * Stores app-wide string properties in a lazily opened shared preferences file, with keys
 * lowercased so that lookups ignore case. setProperty writes the value, notifies each registered
 * listener on a change and logs the write; getProperty reads back through the same preferences.
 * Both methods lock the class monitor, so property reads and writes do not interleave.
 */
package kr.co.sysavan.sscore;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Locale;

public final class AppProperties {
    public static final AppProperties INSTANCE = new AppProperties();
    public static final kotlin.Lazy logger = kotlin.LazyKt.lazy(PropertyLoggerInitializer.INSTANCE);
    /**
     * Being a set, adding the same listener twice registers it once; onPropertyChanged carries no
     * key or value.
     */
    public static final HashSet<AppPropertyListener> listeners = new HashSet<>();
    public static final kotlin.Lazy preferences = kotlin.LazyKt.lazy(PropertyPreferencesInitializer.INSTANCE);

    public interface AppPropertyListener {
        void onPropertyChanged();
    }

    public static final synchronized String getProperty(String key, String defaultValue) {
        // Locale.ROOT keeps the lowering independent of the device language, so keys Score and
        // SCORE both read the entry score.
        String lowerCase = key.toLowerCase(Locale.ROOT);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        String storedValue = ((SharedPreferences) preferences.getValue()).getString(lowerCase, defaultValue);
        // A null result occurs only when the key is absent and defaultValue was null; the caller
        // then gets an empty string.
        if (storedValue == null) {
            return "";
        }
        return storedValue;
    }

    public static final synchronized void setProperty(String key, String value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
        String lowerCase = key.toLowerCase(Locale.ROOT);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        String previousValue = ((SharedPreferences) preferences.getValue()).getString(lowerCase, "");
        if (previousValue == null) {
            previousValue = "";
        }
        SharedPreferences sharedPreferences = (SharedPreferences) preferences.getValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sharedPreferences, "prefs");
        SharedPreferences.Editor edit = sharedPreferences.edit();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(edit, "editor");
        edit.putString(lowerCase, value);
        // apply writes to disk in the background, yet later reads through the same preferences
        // object already see the new value.
        edit.apply();
        // The loop holds INSTANCE's monitor, which is a different lock from the class monitor that
        // this static synchronized method already holds.
        synchronized (INSTANCE) {
            for (AppPropertyListener appPropertyListener : listeners) {
                // Listeners hear about new values and about every clear to an empty value.
                if (value != previousValue && (value.length() <= 0 || !kotlin.jvm.internal.Intrinsics.areEqual(value, previousValue))) {
                    // Example: stored a with new b notifies, stored a with new a does not, and
                    // stored empty with new empty still notifies.
                    appPropertyListener.onPropertyChanged();
                }
            }
        }
        Logger propertyLogger = (Logger) logger.getValue();
        Logger.LogLevel logLevel = Logger.LogLevel.Info;
        propertyLogger.logDebug("setAppProperty: " + lowerCase + "=" + value, null);
    }
}
