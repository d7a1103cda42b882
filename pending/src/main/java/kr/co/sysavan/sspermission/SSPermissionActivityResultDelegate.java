package kr.co.sysavan.sspermission;

import a1.LifecycleHelper;

import androidx.activity.result.f_2;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.g_2;

import sb.Intrinsics;

/**
 * Lifecycle observer for permission requests; only b does work, and every other callback is empty.
 */
public final class SSPermissionActivityResultDelegate implements g_2 {
    public final PermissionRequester.ByActivityResultLauncher requester;

    /**
     * The requester is built from the registry here but only registered once b supplies an owner.
     */
    public SSPermissionActivityResultDelegate(f_2 activityResultRegistry) {
        this.requester = new PermissionRequester.ByActivityResultLauncher(activityResultRegistry);
    }

    @Override // androidx.lifecycle.g_2
    public final void a(LifecycleOwner lifecycleOwner) {
    }

    @Override // androidx.lifecycle.g_2
    public final void b(LifecycleOwner owner) {
        Intrinsics.f(owner, "owner");
        // The owner is bound before the requester is registered with it.
        LifecycleHelper.bindLifecycle(owner);
        this.requester.register(owner);
    }

    @Override // androidx.lifecycle.g_2
    public final void e(LifecycleOwner lifecycleOwner) {
    }

    @Override // androidx.lifecycle.g_2
    public final void g(LifecycleOwner lifecycleOwner) {
    }

    @Override // androidx.lifecycle.g_2
    public final void h(LifecycleOwner lifecycleOwner) {
    }

    @Override // androidx.lifecycle.g_2
    public final void i(LifecycleOwner lifecycleOwner) {
    }
}
