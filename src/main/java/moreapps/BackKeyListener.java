/*
 * Makes the back key on the more-apps view post ShowMoreAppsTask(1, view, null). Returning true
 * consumes the back key down and up events, and other keys return false so they go on to other
 * handlers.
 */
package moreapps;

import android.view.KeyEvent;
import android.view.View;

import kr.co.sysavan.moreapps.MoreAppsView;

import tasks.ShowMoreAppsTask;

import kotlin.jvm.internal.Intrinsics;

public final class BackKeyListener implements View.OnKeyListener {
    public final MoreAppsView $this_apply;

    public BackKeyListener(MoreAppsView moreAppsView) {
        this.$this_apply = moreAppsView;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        View it = this.$this_apply;
        Intrinsics.checkNotNullParameter(it, "$it");
        // 4 is the back key, 1 a key-up action
        if (i == KeyEvent.KEYCODE_BACK) {
            // Acting only on key-up posts the task once per press even though the key-down is also
            // consumed.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                it.post(new ShowMoreAppsTask(1, it, null));
            }
            return true;
        }
        return false;
    }
}
