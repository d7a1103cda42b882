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
        PatcherEvent.EventDialog.DialogType dialogType = event.dialog.type;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(event.dialog.message);
        builder.setTitle(event.dialog.title);
        // Empty button text means no button is added. If both texts are empty, the dialog can only
        // be cancelled, which reports false.
        if (event.dialog.okBtn.length() > 0)
            builder.setPositiveButton(event.dialog.okBtn, new OkClickListener(1, onPopupClosed));
        if (event.dialog.closeBtn.length() > 0)
            builder.setNegativeButton(event.dialog.closeBtn, new CloseClickListener(1, onPopupClosed));
        builder.setOnCancelListener(new PopupCancelListener(onPopupClosed));

        AlertDialog dialog = builder.create();
        ImmersiveModeHelper.enterImmersive(dialog, activity);
        // Kept so dismiss() can close it later. Until show() runs this field is null, and
        // dismiss() then does nothing.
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
