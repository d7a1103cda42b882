package app.membership.interactive;

import android.content.Context;
import android.support.v4.media.e_2;
import android.widget.CompoundButton;

import androidx.lifecycle.s_2;

/**
 * Mirrors the pre-live switch into the view model's use case, then toasts the new state.
 */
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
        // A detached fragment has no context; the flag is still set and only the toast is skipped.
        if (context != null) {
            StringBuilder message = e_2.a("pre live : ");
            message.append(isChecked ? "ON" : "OFF");
            s_2.j(context, message.toString());
        }
    }
}
