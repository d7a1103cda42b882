package kr.co.sysavan.sscore;

/**
 * Exit listener that passes AppExitCoroutine to ec.h_2.m and then zeroes the launch counter; the
 * Boolean argument does not change anything.
 */
public final class AppExitLambda extends sb.j_2 implements rb.l_2 {
    public static final AppExitLambda INSTANCE = new AppExitLambda();

    public AppExitLambda() {
        super(1);
    }

    @Override
    public final Object b(Object isExiting) {
        ((Boolean) isExiting).booleanValue();
        SSStatistics.INSTANCE.getClass();
        Logger logger = SSStatistics.logger;
        logger.logDebug("onAppExit() start", null);
        ec.h_2.m(new AppExitCoroutine(null));
        LocalLaunchCounter localLaunchCounter = SSStatistics.launchCounter;
        localLaunchCounter.count = 0L;
        logger.logDebug("onAppExit() end", null);
        return ib.l_2.a;
    }
}
