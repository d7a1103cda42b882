package game.ui;

import android.animation.Animator;
import android.view.View;

import java.util.Iterator;
import java.util.List;

import sb.i_2;

public final class RootAnimationListener implements Animator.AnimatorListener {
    public final KidsLockDialog owner;

    public RootAnimationListener(KidsLockDialog owner) {
             this.owner = owner;
    }
    /**
     * Android also calls onAnimationEnd after a cancel, so this reset runs either way.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        View view1;
        i_2.f(animator , "animator");
        view1 = this.owner.rootLayout;
        if(view1 != null) {
            // Puts the root back in place, because the shake could otherwise leave it offset.
            view1.setTranslationX(0f);
            Iterator iterator = ((List) this.owner.optionViews.getValue()).iterator();
            while(iterator.hasNext()) {
                // Re-enables the options that ResultClickListener disabled.
                View v = (View)iterator.next();
                v.setClickable(true);
            }

            return;

        }

        i_2.k("root");
        throw null;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        i_2.f(animator , "animator");
    }
    @Override
    public final void onAnimationRepeat(Animator animator) {
       i_2.f(animator , "animator");
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        i_2.f(animator , "animator");
    }
}
