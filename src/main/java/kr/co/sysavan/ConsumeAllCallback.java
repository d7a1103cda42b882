/*
 * Adapts a Runnable to the store's consume callback: when a consume-all pass completes, the stored
 * runnable runs whatever the success flag or item lists say, and the callback always returns true.
 */
package kr.co.sysavan;

import iap.StoreManager;

import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

public final class ConsumeAllCallback implements StoreManager.ConsumeCallback {

    public final Runnable afterRun;

    public ConsumeAllCallback(Runnable afterRun) {
        this.afterRun = afterRun;
    }

    @Override
    public boolean onCompleteConsumeItem(boolean success, Collection<?> consumedItems, Collection<?> input) {
        Intrinsics.checkNotNullParameter(consumedItems, "consumedItems");
        Intrinsics.checkNotNullParameter(input, "input");
        // This is the step that lets SSGameIAP start a purchase only after consuming has finished.
        this.afterRun.run();
        return true;
    }
}
