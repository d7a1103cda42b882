/*
 * Bundles the seven views of the layout into final fields that the constructor sets once. The
 * class does no inflation or lookup of its own.
 */
package databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;

import wendu.dsbridge.clone.DWebView;

/** The views of layout moreapps_view that MoreAppsView works with. */
public final class MoreappsViewBinding {
    public final AppCompatImageButton close;
    public final View divider;
    public final DWebView dwebview;
    public final RelativeLayout networkErrorLayout;
    public final ProgressBar progressBar;
    public final AppCompatButton retry;
    public final RelativeLayout toolbarLayout;

    /**
     * Parameters come in field order. networkErrorLayout and toolbarLayout are both
     * RelativeLayout, so passing them swapped would still compile but bind the wrong views.
     */
    public MoreappsViewBinding(AppCompatImageButton close, View divider, DWebView dwebview, RelativeLayout networkErrorLayout,
            ProgressBar progressBar, AppCompatButton retry, RelativeLayout toolbarLayout) {
        this.close = close;
        this.divider = divider;
        this.dwebview = dwebview;
        this.networkErrorLayout = networkErrorLayout;
        this.progressBar = progressBar;
        this.retry = retry;
        this.toolbarLayout = toolbarLayout;
    }
}
