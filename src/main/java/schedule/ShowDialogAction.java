/*
 * Function0 that shows the held dialog and returns Unit; enterImmersive uses it as the showAction
 * that applyImmersive runs.
 */
package schedule;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowDialogAction extends Lambda implements Function0 {
    public final AppCompatDialog dialog;

    public ShowDialogAction(AlertDialog dialog) {
        super(0);
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        dialog.show();
        return Unit.INSTANCE;
    }
}
