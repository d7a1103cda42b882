package widgets;

import android.view.View;

/** Makes an overlay clickable so that taps stop there and do not reach the views beneath it. */
public final class OverlayClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
    }
}
