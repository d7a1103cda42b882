/*
 * Zero-argument function returning the activity's default ViewModelProvider.Factory, used by
 * ProductActivity's ViewModelLazy.
 */
package kr.co.sysavan.pinkfongid.membership.ui.interactive;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultViewModelFactoryGetter extends Lambda implements Function0 {
    public DefaultViewModelFactoryGetter(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // On ProductActivity this calls its override, so the view model is built by
        // ProductViewModelFactory.
        return activity.getDefaultViewModelProviderFactory();
    }

    public final ComponentActivity activity;
}
