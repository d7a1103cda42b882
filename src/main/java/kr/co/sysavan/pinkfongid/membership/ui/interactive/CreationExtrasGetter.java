/*
 * Zero-argument function that, when invoked, returns the activity's default view-model creation
 * extras. ProductActivity hands it to ViewModelLazy.
 */
package kr.co.sysavan.pinkfongid.membership.ui.interactive;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasGetter extends Lambda implements Function0 {
    public CreationExtrasGetter(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Reads the extras again on each call; nothing is cached here.
        return activity.getDefaultViewModelCreationExtras();
    }

    public final ComponentActivity activity;
}
