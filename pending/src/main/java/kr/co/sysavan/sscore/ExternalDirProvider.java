package kr.co.sysavan.sscore;

/**
 * May yield null when external storage is not available.
 */
public final class ExternalDirProvider extends sb.j_2 implements rb.a_2 {
    public static final ExternalDirProvider INSTANCE = new ExternalDirProvider();

    public ExternalDirProvider() {
        super(0);
    }

    @Override
    public final Object j() {
        return SSAppHolder.getSharedApplication().getExternalFilesDir(null);
    }
}
