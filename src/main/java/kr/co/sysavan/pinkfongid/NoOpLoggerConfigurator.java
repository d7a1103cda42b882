/*
 * A one-argument Kotlin function that ignores its argument and returns Unit; the shared instance
 * serves as a do-nothing callback.
 */
package kr.co.sysavan.pinkfongid;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class NoOpLoggerConfigurator extends Lambda implements Function1 {
    public static final NoOpLoggerConfigurator instance = new NoOpLoggerConfigurator();

    @Override
    public final Object invoke(Object logger) {
        return Unit.INSTANCE;
    }

    public NoOpLoggerConfigurator() {
        super(1);
    }
}
