/*
 * Zero-argument function that builds a new ItemDeleteFragment on each invoke. Its single INSTANCE
 * serves as the lazy initializer for ProductActivity's hidden fragment.
 */
package kr.co.sysavan.pinkfongid.membership.ui.interactive;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.membership.interactive.ItemDeleteFragment;

public final class ProductFragmentProvider extends Lambda implements Function0 {
    public static final ProductFragmentProvider INSTANCE = new ProductFragmentProvider();

    public ProductFragmentProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ItemDeleteFragment();
    }
}
