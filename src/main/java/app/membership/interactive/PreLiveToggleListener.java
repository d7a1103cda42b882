/*
 * Switch handler that sets the pre-live flag on the item view model's use case to the switch
 * state, then shows a message such as "pre live : ON".
 */
package app.membership.interactive;

import android.content.Context;
import android.widget.CompoundButton;

import androidx.lifecycle.UiUtils;

public final class PreLiveToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ItemDeleteFragment owner;

    public PreLiveToggleListener(ItemDeleteFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ItemDeleteFragment fragment = this.owner;
        fragment.getItemViewModel().useCase.setPreLive(isChecked);
        Context context = fragment.getContext();
        // The flag is set even when the fragment is detached; only the message is skipped, because
        // getContext returns null then.
        if (context != null) {
            StringBuilder message = new StringBuilder("pre live : ");
            message.append(isChecked ? "ON" : "OFF");
            UiUtils.showMessage(context, message.toString());
        }
    }
}
