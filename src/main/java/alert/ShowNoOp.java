package alert;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

/**
 * Shared instance. invoke() does nothing and returns Unit.
 */
public final class ShowNoOp extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final ShowNoOp instance = new ShowNoOp();

    public ShowNoOp() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
