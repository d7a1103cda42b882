/*
 * Wraps a moreapps.FocusRequester, used as a Runnable, as a no-argument Kotlin function that runs
 * it on each invoke and returns Unit.
 */
package membership;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RunnableTask extends Lambda implements Function0 {

    public final Runnable runnable;

    public RunnableTask(moreapps.FocusRequester focusRequester) {
        super(0);
        this.runnable = focusRequester;
    }

    @Override
    public final Object invoke() {
        this.runnable.run();
        return Unit.INSTANCE;
    }
}
