/*
 * Shared one-argument function that ignores its argument and returns Unit, for callers that need a
 * logger setup step that does nothing.
 */
package patcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LoggerSetup extends Lambda implements Function1 {

    public static final LoggerSetup INSTANCE = new LoggerSetup();

    public LoggerSetup() {
        super(1);
    }

    // Leaves the logger as it is
    @Override
    public final Object invoke(Object obj) {
        return Unit.INSTANCE;
    }
}
