/*
 * Tracks which activity the app is showing. Once registered on the application, LifecycleCallbacks
 * keeps a weak reference to the most recent activity that was created, started or resumed, and
 * publishes that activity's class to a state flow. Every lifecycle event except saving state is
 * logged at verbose level. getCurrentActivity reads the weak reference, and activityClassFlow
 * exposes the class stream read-only; both stay empty until the first callback.
 */
package kr.co.sysavan.sscore;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import util.RunOnce;

import java.lang.ref.WeakReference;

public final class ActivityTracker {
    public static final kotlinx.coroutines.flow.StateFlow activityClassFlow;
    /**
     * Holds null until the first activity is recorded; only setCurrentActivity writes it.
     */
    public static final kotlinx.coroutines.flow.MutableStateFlow activityClassState;
    public static final LifecycleCallbacks lifecycleCallbacks;
    /**
     * Guard that SdkInitializer hands ActivityCallbackRegistrar to, so that lifecycleCallbacks
     * gets registered on the application.
     */
    public static final RunOnce registrationGuard;
    /**
     * Built on the first getLogger call, not when the class loads.
     */
    public static final kotlin.Lazy logger;

    static {
        registrationGuard = new RunOnce();
        logger = kotlin.LazyKt.lazy(ActivityLoggerInitializer.INSTANCE);
        activityClassState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
        activityClassFlow = kotlinx.coroutines.flow.FlowKt.asStateFlow(activityClassState);
        lifecycleCallbacks = new LifecycleCallbacks();
    }

    /**
     * Null before any activity is recorded, and also once the recorded activity has been
     * garbage-collected, since only a weak reference is kept.
     */
    public static Activity getCurrentActivity() {
        return lifecycleCallbacks.currentActivity.get();
    }

    public static final Logger getLogger() {
        return (Logger) logger.getValue();
    }

    public static final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * Weak so the tracker does not keep a finished activity alive; each update replaces the
         * reference rather than changing it.
         */
        public WeakReference<Activity> currentActivity = new WeakReference<>(null);

        public final void setCurrentActivity(Activity activity) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
            // The state flow ignores a value equal to its current one, so collectors see a change
            // only when the class differs from the last recorded class.
            this.currentActivity = new WeakReference<>(activity);
            ActivityTracker.activityClassState.setValue(activity.getClass());
        }

        // Simple class name of the activity, used in the lifecycle log lines.
        public static String activityName(Activity activity) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "<this>");
            // For a class named a.b.MainActivity this yields MainActivity; a name without a dot
            // comes back whole.
            return kotlin.text.StringsKt.substringAfterLast(activity.getClass().getName(), ".", activity.getClass().getName());
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivityCreated(Activity activity, Bundle bundle) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
            setCurrentActivity(activity);
            Logger logger = ActivityTracker.getLogger();
            Logger.logVerbose(logger, activityName(activity) + " - onCreated");
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivityDestroyed(Activity activity) {
            // Destroy and stop only log, and the last recorded activity is kept, so
            // getCurrentActivity can still return a destroyed activity until another one is
            // recorded.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
            Logger logger = ActivityTracker.getLogger();
            Logger.logVerbose(logger, activityName(activity) + " - onDestroyed");
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivityPaused(Activity activity) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
            Logger logger = ActivityTracker.getLogger();
            Logger.logVerbose(logger, activityName(activity) + " - onPaused");
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivityResumed(Activity activity) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
            Logger logger = ActivityTracker.getLogger();
            Logger.logVerbose(logger, activityName(activity) + " - onResumed");
            // Created, started and resumed all record the activity, so the latest of these events
            // decides the current one.
            setCurrentActivity(activity);
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // Saving state is neither logged nor recorded; the method only checks its arguments.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(outState, "outState");
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivityStarted(Activity activity) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
            Logger logger = ActivityTracker.getLogger();
            Logger.logVerbose(logger, activityName(activity) + " - onStarted");
            setCurrentActivity(activity);
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivityStopped(Activity activity) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
            Logger logger = ActivityTracker.getLogger();
            Logger.logVerbose(logger, activityName(activity) + " - onStopped");
        }
    }
}
