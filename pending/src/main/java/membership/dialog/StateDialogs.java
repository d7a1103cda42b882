package membership.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import kr.co.sysavan.pinkfongid.membership.data.State;
import kr.co.sysavan.ssgamelib.R;
import membership.HelperRegistry;
import ui.DialogSupport;

public final class StateDialogs {

    /**
     * Picks one dialog per State. UnknownError builds none, so its callback is never invoked from
     * this method.
     */
    public static void showStateDialog(StatePparams params) {
        AlertDialog.Builder builder;
        AlertDialog.Builder bVar;
        // When HelperRegistry.debug is set, the state name goes to s_2.j before branching, for
        // every state including UnknownError.
        if (HelperRegistry.debug) {
            androidx.lifecycle.UiUtils.showMessage(params.context, String.valueOf(params.state));
        }
        // A null state throws NullPointerException here, since switching on an enum dereferences
        // it.
        switch (params.state) {
            case NotConnectedToInternet:
                builder = new AlertDialog.Builder(params.context);
                builder.setMessage(R.string.membership_unknown_host);
                bVar = builder.setNegativeButton(R.string.membership_confirm, new UnknownConnectionConfirmListener(params));
                bVar.setCancelable(false);
                DialogSupport.createChecked(bVar, "Builder(params.context)\n\u2026(false)\n        .create()");
                return;
            case UnknownError:
                Context context = params.context;
                // No dialog and no buttons. Debug shows the raw state; otherwise the server-error
                // string resource is used.
                androidx.lifecycle.UiUtils.showMessage(context, HelperRegistry.debug ? "State dialog error. " + params.state : androidx.lifecycle.UiUtils.getString(context, R.string.membership_http_server_error));
                return;
            // These four break out of the switch and share the server-error dialog built after it.
            case HttpBadRequest:
            case HttpRequestUnauthorized:
            case HttpRequestTimeout:
            case ServerError:
                break;
            case RetryOver:
                builder = new AlertDialog.Builder(params.context);
                builder.setMessage(R.string.membership_http_retry_over);
                bVar = builder.setNegativeButton(R.string.membership_confirm, new RetryOverConfirmListener(params));
                bVar.setCancelable(false);
                DialogSupport.createChecked(bVar, "Builder(params.context)\n\u2026(false)\n        .create()");
                return;
            // Any other state gets the close/retry dialog with the unknown-error message.
            default:
                builder = new AlertDialog.Builder(params.context);
                builder.setMessage(R.string.membership_unknown_error);
                bVar = builder.setNegativeButton(R.string.membership_close, new UnknownErrorCancelListener(params)).setPositiveButton(R.string.membership_retry, new UnknownErrorRetryListener(params));
                bVar.setCancelable(false);
                DialogSupport.createChecked(bVar, "Builder(params.context)\n\u2026(false)\n        .create()");
                return;
        }
        // Reached only through the break above; every other case returns.
        builder = new AlertDialog.Builder(params.context);
        builder.setMessage(R.string.membership_http_server_error);
        bVar = builder.setNegativeButton(R.string.membership_close, new ServerErrorCancelListener(params)).setPositiveButton(R.string.membership_retry, new ServerErrorRetryListener(params));
        bVar.setCancelable(false);
        DialogSupport.createChecked(bVar, "Builder(params.context)\n\u2026(false)\n        .create()");
    }

    public enum StateAction {
        Confirm,
        Cancel,
        Retry
    }

    /**
     * Unlike the other params types, callback may be null here: hashCode maps it to 0 and the
     * listeners check it.
     */
    public static final class StatePparams {
        public final Context context;
        public final State state;
        public final kotlin.jvm.functions.Function1<StateAction, kotlin.Unit> callback;

        @Override
        public String toString() {
            return "Params(context=" + this.context + ", state=" + this.state + ", callback=" + this.callback + ")";
        }

        @Override
        public int hashCode() {
            int hashCode = this.context.hashCode() * 31;
            // state must be non-null. With hashes 1 and 2 and a null callback, the result is
            // (31+2)*31+0 = 1023.
            int hashCode2 = (this.state.hashCode() + hashCode) * 31;
            kotlin.jvm.functions.Function1<StateAction, kotlin.Unit> function1 = this.callback;
            return hashCode2 + (function1 == null ? 0 : function1.hashCode());
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof StatePparams) {
                    StatePparams statePparams = (StatePparams) obj;
                    // state compares by identity, which is exact for enum constants.
                    if (kotlin.jvm.internal.Intrinsics.areEqual(this.context, statePparams.context) && this.state == statePparams.state && kotlin.jvm.internal.Intrinsics.areEqual(this.callback, statePparams.callback)) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return true;
        }

        public StatePparams(FragmentActivity context2, State state2, kotlin.jvm.functions.Function1 function1) {
            this.context = context2;
            this.state = state2;
            this.callback = function1;
        }
    }
}
