package kr.co.sysavan.sscore;

/**
 * The app's private files directory, used as the base by FileLocator.resolveFile.
 */
public final class InternalDirProvider extends sb.j_2 implements rb.a_2 {
    public static final InternalDirProvider INSTANCE = new InternalDirProvider();

    public InternalDirProvider() {
        super(0);
    }

    @Override
    public final Object j() {
        return SSAppHolder.getSharedApplication().getFilesDir();
    }
}
