/*
 * Builds an ObjectAnimator that shakes the owner's root layout sideways. It moves translationX
 * between -20 and 20 for 100 ms per run, repeats five times reversing each time, and attaches a
 * RootAnimationListener to reset the root afterwards.
 */
package game.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.LinearLayout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Each call builds a new animator.
 */
public final class ShakeAnimatorFactory extends Lambda<ObjectAnimator> implements Function0<ObjectAnimator> {
    public final KidsLockDialog owner;

    public ShakeAnimatorFactory(KidsLockDialog owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final ObjectAnimator invoke() {
        final PropertyValuesHolder property;
        final ObjectAnimator obj;
        final KidsLockDialog this$0;

        // Both values are in pixels; the view starts at -20 rather than at its current position.
        property = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -20f,20f);
        LinearLayout root = owner.mRoot;
        if (root != null) {
            obj = ObjectAnimator.ofPropertyValuesHolder(root, property);

            this$0 = owner;
            // The first run plus five repeats makes six runs of 100 ms, about 600 ms in all,
            // alternating direction.
            obj.setDuration(100L);
            obj.setRepeatCount(5);
            // 2 is ValueAnimator.REVERSE
            obj.setRepeatMode(ValueAnimator.REVERSE);
            obj.addListener(new RootAnimationListener(this$0));
            return obj;
        }
        // Reached only when mRoot is still null.
        Intrinsics.throwUninitializedPropertyAccessException("root");
        throw null;
    }
}
