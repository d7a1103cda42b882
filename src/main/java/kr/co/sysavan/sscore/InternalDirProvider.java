/*
 * Lazy source of FileLocator.baseDir: the shared application's internal files directory, resolved
 * once on first access.
 */
package kr.co.sysavan.sscore;

public final class InternalDirProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final InternalDirProvider INSTANCE = new InternalDirProvider();

    public InternalDirProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return SSAppHolder.getSharedApplication().getFilesDir();
    }
}
