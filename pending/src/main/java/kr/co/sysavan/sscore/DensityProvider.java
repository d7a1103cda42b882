package kr.co.sysavan.sscore;

/**
 * Lazy display density scale factor, for example 2.0 on a 320 dpi screen.
 */
public final class DensityProvider extends sb.j_2 implements rb.a_2 {
    public static final DensityProvider INSTANCE = new DensityProvider();

    public DensityProvider() {
        super(0);
    }

    @Override
    public final Object j() {
        return Float.valueOf(SSAppHolder.getSharedApplication().getResources().getDisplayMetrics().density);
    }
}
