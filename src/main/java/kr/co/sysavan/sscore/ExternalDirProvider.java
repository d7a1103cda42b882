/*
 * Returns the shared application's top-level external files directory, which Android may report as
 * null when external storage is unavailable.
 */
package kr.co.sysavan.sscore;

public final class ExternalDirProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final ExternalDirProvider INSTANCE = new ExternalDirProvider();

    public ExternalDirProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return SSAppHolder.getSharedApplication().getExternalFilesDir(null);
    }
}
