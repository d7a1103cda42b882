package game.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.widget.LinearLayout;

import rb.a_2;

import sb.i_2;
import sb.j_2;

/**
 * Each call to j builds a new animator.
 */
public final class ShakeAnimatorFactory extends j_2 implements a_2 {
    public final KidsLockDialog owner;

    public ShakeAnimatorFactory(KidsLockDialog owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object j() {
        final PropertyValuesHolder property;
        final ObjectAnimator obj;
        final KidsLockDialog this$0;

        // Moves the root between -20 and +20 pixels.
        property = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -20f,20f);
        LinearLayout root = owner.rootLayout;
        if (root != null) {
            obj = ObjectAnimator.ofPropertyValuesHolder(root, property);

            this$0 = owner;
            obj.setDuration(100L);
            // Five repeats give six runs of 100 ms each, 600 ms in all, with the direction
            // reversing on each run.
            obj.setRepeatCount(5);
            // 2 is ValueAnimator.REVERSE
            obj.setRepeatMode(2);
            // At the end, the listener resets the offset and turns the options back on.
            obj.addListener(new RootAnimationListener(this$0));
            return obj;
        }
        i_2.k("root");
        throw null;
    }
}
