package kr.co.sysavan.sspermission;

import androidx.activity.result.ActivityResultRegistry;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.Intrinsics;

/**
 * Lifecycle observer for permission requests; only onCreate does work, and every other callback is empty.
 */
public final class SSPermissionActivityResultDelegate implements DefaultLifecycleObserver {
    public final PermissionRequester.ByActivityResultLauncher requester;

    /**
     * The requester is built from the registry here but only registered once onCreate supplies an owner.
     */
    public SSPermissionActivityResultDelegate(ActivityResultRegistry activityResultRegistry) {
        this.requester = new PermissionRequester.ByActivityResultLauncher(activityResultRegistry);
    }

    // Observes the owner's lifecycle, so onCreate registers the requester before the owner starts.
    public final void register(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onResume(LifecycleOwner lifecycleOwner) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onCreate(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        // The owner is bound before the requester is registered with it.
        DefaultLifecycleObserver.super.onCreate(owner);
        this.requester.onCreate(owner);
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onPause(LifecycleOwner lifecycleOwner) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStop(LifecycleOwner lifecycleOwner) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStart(LifecycleOwner lifecycleOwner) {
    }
}
