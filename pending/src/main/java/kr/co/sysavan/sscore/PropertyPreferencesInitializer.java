package kr.co.sysavan.sscore;

public final class PropertyPreferencesInitializer extends sb.j_2 implements rb.a_2 {
    public static final PropertyPreferencesInitializer INSTANCE = new PropertyPreferencesInitializer();

    public PropertyPreferencesInitializer() {
        super(0);
    }

    @Override
    public final Object j() {
        // Mode 0 keeps the file private to the app. This runs on first property access.
        return SSAppHolder.getSharedApplication().getSharedPreferences("sspatcher_app_property", 0);
    }
}
