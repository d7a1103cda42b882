/*
 * One-time startup step for the core library on a given application. It stores the application in
 * SSAppHolder first, because the providers shown here read it from there. It then runs
 * network-state setup and lifecycle-callback registration through their guards, and finally starts
 * statistics collection together with its exit hook.
 */
package kr.co.sysavan.sscore;

import android.app.Application;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import util.RunOnce;

public final class SdkInitializer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final Application application;

    public SdkInitializer(Application application) {
        super(0);
        this.application = application;
    }

    @Override
    public final Object invoke() {
        SSAppHolder.init(this.application);
        NetworkConnectedLambda networkConnectedLambda = NetworkConnectedLambda.INSTANCE;
        SSNetworkState.stateLock.execute(networkConnectedLambda);
        Application application = this.application;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(application, "app");
        ActivityTracker.registrationGuard.execute(new ActivityCallbackRegistrar(application));
        SSStatistics.INSTANCE.getClass();
        RunOnce guard = SSStatistics.launchGuard;
        // The check and the set both happen under the guard's monitor, so two concurrent calls
        // cannot both launch the job.
        synchronized (guard) {
            // Statistics tracking is started only once per process.
            if (!guard.done) {
                guard.done = true;
                LifecycleOwner processLifecycleOwner = ProcessLifecycleOwner.get();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(processLifecycleOwner, "owner");
                // The job runs on the IO dispatcher in the process lifecycle scope and is kept in
                // SSStatistics.job.
                SSStatistics.job = kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(processLifecycleOwner), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new LifecycleLaunchBlock(processLifecycleOwner, null));
                SSCore.INSTANCE.getClass();
                AppExitLambda appExitLambda = AppExitLambda.INSTANCE;
                // The exit listener is added inside the same guarded block, so it gets registered
                // once, together with the job.
                SSCore.exitListeners.add(appExitLambda);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
