/*
 * Shows a lock dialog on request from native code and sends the outcome back. showKidsLock posts
 * to the main handler, which opens the dialog over the current activity with success and failure
 * callbacks. Each callback enqueues a KidsLockResultSender on SharedGLQueue carrying the same key,
 * so native code can match the result to its request.
 */
package kr.co.sysavan.cocos2dx.common;

import android.app.Activity;
import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kr.co.sysavan.sscore.ActivityTracker;
import kr.co.sysavan.sscore.SSAppHolder;
import kr.co.sysavan.ssgamelib.SharedGLQueue;

import game.ui.KidsLockDialog;

public final class KidsLockProxy {
    public static final KidsLockProxy INSTANCE = new KidsLockProxy();

    public static final void showKidsLock(int key) {
        SSAppHolder.getMainHandler().post(() -> showKidsLockDialog(key));
    }

    private KidsLockProxy() {
    }

    final native void nativeSendKidsLockResult(boolean success, int key);

    private final void sendKidsLockResult(boolean success, int key) {
        SharedGLQueue.INSTANCE.enqueue(new KidsLockResultSender(key, success));
    }

    private static final void showKidsLockDialog(int key) {
        Activity activity = ActivityTracker.getCurrentActivity();
        // Throws a NullPointerException when no activity is current, so the request then produces
        // no result at all.
        Intrinsics.checkNotNull(activity);
        final class SuccessCallback extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                KidsLockProxy.INSTANCE.sendKidsLockResult(true, key);
                return Unit.INSTANCE;
            }

            SuccessCallback() {
                super(0);
            }
        }
        SuccessCallback onSuccess = new SuccessCallback();
        final class FailureCallback extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                KidsLockProxy.INSTANCE.sendKidsLockResult(false, key);
                return Unit.INSTANCE;
            }

            FailureCallback() {
                super(0);
            }
        }
        FailureCallback onFailure = new FailureCallback();
        // Success reports true and failure reports false, each with the key the request came with.
        new KidsLockDialog(activity, onSuccess, onFailure).show();
    }
}
