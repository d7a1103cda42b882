package kr.co.sysavan.sscore;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

import g7.ri2;

/**
 * SDK setup. The shared application is set first because the later steps and lazies read it
 * through SSAppHolder. After that come the network listener, the activity callbacks and statistics.
 */
public final class SdkInitializer extends sb.j_2 implements rb.a_2 {
    public final Application application;

    public SdkInitializer(Application application) {
        super(0);
        this.application = application;
    }

    @Override
    public final Object j() {
        SSAppHolder.init(this.application);
        NetworkConnectedLambda networkConnectedLambda = NetworkConnectedLambda.instance;
        SSNetworkState.stateLock.addListener(networkConnectedLambda);
        Application application = this.application;
        sb.i_2.f(application, "app");
        ActivityTracker.registrationGuard.a(new ActivityCallbackRegistrar(application));
        SSStatistics.INSTANCE.getClass();
        ri2 guard = SSStatistics.launchGuard;
        synchronized (guard) {
            // Statistics tracking is started only once per process.
            if (!guard.t) {
                guard.t = true;
                ProcessLifecycleOwner processLifecycleOwner = ProcessLifecycleOwner.B;
                sb.i_2.e(processLifecycleOwner, "owner");
                // Collection runs on the process lifecycle scope. The exit listener is added in
                // the same guarded block, so it is registered at most once.
                ec.h_2.j(a1.d_2.c(processLifecycleOwner), zb.p0_2.b, new LifecycleLaunchBlock(processLifecycleOwner, null), 2);
                SSCore.INSTANCE.getClass();
                AppExitLambda appExitLambda = AppExitLambda.INSTANCE;
                SSCore.exitListeners.add(appExitLambda);
                ib.l_2 unit = ib.l_2.a;
            }
        }
        return ib.l_2.a;
    }
}
