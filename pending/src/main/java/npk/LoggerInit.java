package npk;

import core.Unit;

import functions.Function1;

import kr.co.sysavan.sscore.Logger;

import runtime.KotlinIntrinsics;
import runtime.KotlinLambda;

/**
 * Logger setup lambda: it checks its argument is non-null and changes nothing.
 */
public final class LoggerInit extends KotlinLambda implements Function1 {
    public static final LoggerInit INSTANCE = new LoggerInit();

    @Override
    public final Object invoke(Object it) {
        KotlinIntrinsics.checkParameterNotNull((Logger)it, "$this$getLogger");
        return Unit.INSTANCE;
    }

    public LoggerInit() {
        super(1);
    }
}
