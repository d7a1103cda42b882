/*
 * Function that registers ActivityTracker's shared lifecycle callbacks object on the given
 * application and returns Unit; SdkInitializer runs it through ActivityTracker.registrationGuard.
 */
package kr.co.sysavan.sscore;

import android.app.Application;

public final class ActivityCallbackRegistrar extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    /**
     * Application the callbacks are attached to when invoke runs.
     */
    public final Application application;

    public ActivityCallbackRegistrar(Application application) {
        super(0);
        this.application = application;
    }

    @Override
    public final Object invoke() {
        Application application = this.application;
        ActivityTracker.LifecycleCallbacks lifecycleCallbacks = ActivityTracker.lifecycleCallbacks;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        return kotlin.Unit.INSTANCE;
    }
}
