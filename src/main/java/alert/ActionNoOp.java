package alert;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

/**
 * Shared instance. invoke() does nothing and returns Unit.
 */
public final class ActionNoOp extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final ActionNoOp instance = new ActionNoOp();

    public ActionNoOp() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
