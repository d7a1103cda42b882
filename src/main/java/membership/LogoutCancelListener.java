/*
 * Reports a cancelled logout when the dialog is cancelled, passing the value of
 * LogoutResult.Cancel to LogoutResultHandler.INSTANCE.
 */
package membership;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

import kr.co.sysavan.cocos2dx.common.LogoutResultHandler;
import kr.co.sysavan.pinkfongid.membership.data.LogoutResult;

public final class LogoutCancelListener implements DialogInterface.OnCancelListener {

    public final Function1 callback = LogoutResultHandler.INSTANCE;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // The field is set from a singleton at construction, so this null check only matters if
        // that singleton is null.
        Function1 callback = this.callback;
        if (callback != null) {
            callback.invoke(LogoutResult.Cancel.getValue());
        }
    }
}
