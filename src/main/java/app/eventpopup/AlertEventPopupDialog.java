/*
 * Builds an AlertDialog from the event's dialog text and hands each way of closing it to the given
 * PopupResultHandler: the positive button, the negative button and cancelling. show keeps the
 * built dialog in the dialog field so that dismiss can close it later, and dismiss does nothing
 * until show has run.
 */
package app.eventpopup;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import dialogs.CloseClickListener;
import dialogs.OkClickListener;

import kotlin.jvm.internal.Intrinsics;

import promotion.PatcherEvent;

import schedule.ImmersiveModeHelper;

/** AlertDialog를 쓰는 이벤트 팝업 구현 */
public final class AlertEventPopupDialog implements EventPopupDialog {
    public final Activity activity;
    public AlertDialog dialog;

    public AlertEventPopupDialog(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    @Override
    public boolean show(PatcherEvent event, final PopupResultHandler onPopupClosed) {
        Intrinsics.checkNotNullParameter(event, "event");
        PatcherEvent.EventDialog.DialogType dialogType = event.getDialog().getType();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(event.getDialog().getMessage());
        builder.setTitle(event.getDialog().getTitle());
        // A button is added only when its label is non-empty, so with both labels empty the user
        // can close the dialog only by cancelling it.
        if (event.getDialog().getOkBtn().length() > 0)
            builder.setPositiveButton(event.getDialog().getOkBtn(), new OkClickListener(1, onPopupClosed));
        if (event.getDialog().getCloseBtn().length() > 0)
            builder.setNegativeButton(event.getDialog().getCloseBtn(), new CloseClickListener(1, onPopupClosed));
        // Cancelling reports false to the handler.
        builder.setOnCancelListener(new PopupCancelListener(onPopupClosed));

        AlertDialog dialog = builder.create();
        ImmersiveModeHelper.enterImmersive(dialog, activity);
        this.dialog = dialog;

        return true;
    }

    @Override
    public void dismiss() {
        AlertDialog matched = dialog;
        if (matched != null)
            matched.dismiss();
    }
}
