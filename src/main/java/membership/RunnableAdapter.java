/*
 * Wraps a Runnable as a no-argument Kotlin function. Each invoke runs it once and returns Unit,
 * and a null runnable fails only on invoke.
 */
package membership;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RunnableAdapter extends Lambda implements Function0 {

    public final Runnable runnable;

    public RunnableAdapter(Runnable pendingTask) {
        super(0);
        this.runnable = pendingTask;
    }

    @Override
    public final Object invoke() {
        this.runnable.run();
        return Unit.INSTANCE;
    }
}
