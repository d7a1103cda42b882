/*
 * Exit listener that SdkInitializer adds to SSCore.exitListeners at the moment statistics tracking
 * starts.
 */
package kr.co.sysavan.sscore;

/**
 * Exit listener that runs appExitCoroutine in runBlocking and then zeroes the launch counter; the
 * Boolean argument does not change anything.
 */
public final class AppExitLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final AppExitLambda INSTANCE = new AppExitLambda();

    public AppExitLambda() {
        super(1);
    }

    @Override
    public final Object invoke(Object isExiting) {
        ((Boolean) isExiting).booleanValue();
        SSStatistics.INSTANCE.getClass();
        Logger logger = SSStatistics.logger;
        logger.logDebug("onAppExit() start", null);
        try {
            // runBlocking holds the calling thread until appExitCoroutine finishes. If the thread
            // is interrupted, its interrupt flag is set again and the counter is still reset.
            kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, (scope, continuation) -> AppExitCoroutineKt.appExitCoroutine((kotlin.coroutines.Continuation) continuation));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        LocalLaunchCounter localLaunchCounter = SSStatistics.launchCounter;
        // The counter is zeroed only after the blocking call returns or is interrupted.
        localLaunchCounter.count = 0L;
        logger.logDebug("onAppExit() end", null);
        return kotlin.Unit.INSTANCE;
    }
}
