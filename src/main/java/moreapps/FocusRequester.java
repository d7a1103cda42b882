/*
 * Gives the captured MoreAppsView input focus when run. As a Runnable it can be deferred until the
 * view can take focus, and key events such as the back key reach a view's OnKeyListener only while
 * it is focused.
 */
package moreapps;

import android.view.View;

import kr.co.sysavan.moreapps.MoreAppsView;

import kotlin.jvm.internal.Intrinsics;

public final class FocusRequester implements Runnable {
    public final MoreAppsView $this_apply;

    public FocusRequester(MoreAppsView moreAppsView) {
        this.$this_apply = moreAppsView;
    }

    @Override
    public final void run() {
        View view = this.$this_apply;
        Intrinsics.checkNotNullParameter(view, "this$0");
        view.requestFocus();
    }
}
