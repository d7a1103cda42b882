/*
 * Lazy source of DeviceUtils.density: the shared application's display density factor, boxed as a
 * Float and read once on first access.
 */
package kr.co.sysavan.sscore;

public final class DensityProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final DensityProvider INSTANCE = new DensityProvider();

    public DensityProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Float.valueOf(SSAppHolder.getSharedApplication().getResources().getDisplayMetrics().density);
    }
}
