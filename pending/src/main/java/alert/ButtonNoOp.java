package alert;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Shared instance. invoke() does nothing and returns Unit.
 */
public final class ButtonNoOp extends Lambda implements Function0 {
    public static final ButtonNoOp instance = new ButtonNoOp();

    public ButtonNoOp() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
