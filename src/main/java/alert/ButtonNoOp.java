/*
 * Supplies a placeholder Function0<Unit> for callers that require a callback; reuse the stateless
 * static instance, and note super(0) declares zero arity.
 */
package alert;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Shared instance. invoke() does nothing and returns Unit.
 */
public final class ButtonNoOp extends Lambda<Unit> implements Function0<Unit> {
    public static final ButtonNoOp instance = new ButtonNoOp();

    public ButtonNoOp() {
        super(0);
    }

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
