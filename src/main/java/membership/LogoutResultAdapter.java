/*
 * Adapts a Result from a logout call into a LogoutResult value and passes it to an integer
 * callback.
 */
package membership;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kr.co.sysavan.pinkfongid.membership.data.LogoutResult;
import kr.co.sysavan.pinkfongid.membership.data.Result;

public final class LogoutResultAdapter extends Lambda implements Function1 {

    public final Function1<Integer, Unit> callback;

    public LogoutResultAdapter(Function1<? super Integer, Unit> function1) {
        super(1);
        this.callback = (Function1<Integer, Unit>) function1;
    }

    @Override
    public final Object invoke(Object obj) {
        // Success maps to Ok and Error maps to Failure. Any other object throws
        // NoWhenBranchMatchedException before the callback runs, and so does null, since
        // instanceof fails on it.
        Result result = (Result) obj;
        LogoutResult logoutResult;
        if (result instanceof Result.Success) {
            logoutResult = LogoutResult.Ok;
        } else if (result instanceof Result.Error) {
            logoutResult = LogoutResult.Failure;
        } else {
            throw new NoWhenBranchMatchedException();
        }
        int value = logoutResult.getValue();
        Function1<Integer, Unit> function1 = this.callback;
        // With no callback the result is dropped, but Unit is still returned.
        if (function1 != null) {
            function1.invoke(value);
        }
        return Unit.INSTANCE;
    }
}
