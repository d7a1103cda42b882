/*
 * Opens the preferences file named sspatcher_app_property in mode 0 for AppProperties; this runs
 * on the first property read or write.
 */
package kr.co.sysavan.sscore;

public final class PropertyPreferencesInitializer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final PropertyPreferencesInitializer INSTANCE = new PropertyPreferencesInitializer();

    public PropertyPreferencesInitializer() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return SSAppHolder.getSharedApplication().getSharedPreferences("sspatcher_app_property", 0);
    }
}
