/*
 * Listener that ShakeAnimatorFactory attaches to the root shake animation. When the animation
 * ends, it moves the root back to translationX 0 and makes every option from getCollectOptions
 * clickable again. The other three callbacks only null-check their argument.
 */
package game.ui;

import android.animation.Animator;
import android.view.View;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RootAnimationListener implements Animator.AnimatorListener {
    public final KidsLockDialog owner;

    public RootAnimationListener(KidsLockDialog owner) {
             this.owner = owner;
    }
    @Override
    public final void onAnimationEnd(Animator animator) {
        View view1;
        Intrinsics.checkNotNullParameter(animator , "animator");
        view1 = this.owner.mRoot;
        if(view1 != null) {
            // The shake runs six times in reverse mode, so its last run ends at -20 px; this reset
            // puts the root back at 0.
            view1.setTranslationX(0f);
            // This undoes the setClickable(false) from ResultClickListener.
            Iterator iterator = this.owner.getCollectOptions().iterator();
            while(iterator.hasNext()) {
                View v = (View)iterator.next();
                v.setClickable(true);
            }

            return;

        }

        // Reached only when mRoot is still null.
        Intrinsics.throwUninitializedPropertyAccessException("root");
        throw null;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        Intrinsics.checkNotNullParameter(animator , "animator");
    }
    @Override
    public final void onAnimationRepeat(Animator animator) {
       Intrinsics.checkNotNullParameter(animator , "animator");
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator , "animator");
    }
}
