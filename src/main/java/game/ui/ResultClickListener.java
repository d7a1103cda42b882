/*
 * Click listener for one answer option. It plays the click animator, shows the option's value in
 * resultText, makes every option unclickable, and posts a DelayedVerifier for that value one
 * second later.
 */
package game.ui;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ResultClickListener implements View.OnClickListener {
    public final KidsLockDialog owner;
    public final int value;

    public ResultClickListener(KidsLockDialog owner, int value) {
        this.owner   = owner;
        this.value   = value;
    }

    @Override
    public final void onClick(View it) {
        Intrinsics.checkNotNullParameter(this.owner , "this$0");
        this.owner.getClick().start();
        final TextView t1 = this.owner.resultText;
        if(t1 != null) {
            t1.setText(String.valueOf(this.value));

            // This blocks a second answer during the one-second wait; RootAnimationListener sets
            // the options clickable again when its animation ends.
            for(View option : this.owner.getCollectOptions()) {
                option.setClickable(false);
            }

            // The verifier is posted on the clicked view, so it runs on that view's message queue
            // after 1000 ms.
            it.postDelayed(new DelayedVerifier(this.owner, this.value), 1000L);
            return;
        }

        // Reached only when resultText is still null.
        Intrinsics.throwUninitializedPropertyAccessException("resultText");
        throw null;
    }
}
