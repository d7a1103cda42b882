package moreapps;

import android.os.Bundle;

/** What the more-apps page asked for when it closed (closePage's argument as extras, e.g. action). */
public final class CloseResult {
    public final Bundle extras;

    public CloseResult(Bundle extras) {
        this.extras = extras;
    }
}
