/*
 * One-argument function that cancels the held OkHttp Call whatever cause it receives, then returns
 * Unit.
 */
package schedule;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import okhttp3.Call;

public final class CallCancelHandler extends Lambda implements Function1 {

    public final Call call;

    public CallCancelHandler(final Call call) {
        super(1);
        this.call = call;
    }

    @Override
    public final Object invoke(final Object it) {
        final Throwable cause = (Throwable) it;
        this.call.cancel();
        return Unit.INSTANCE;
    }
}
