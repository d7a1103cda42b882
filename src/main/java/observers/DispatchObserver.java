package observers;

import android.view.View;

import androidx.lifecycle.Observer;

import kr.co.sysavan.pinkfongid.membership.ui.interactive.ProductActivity;

/** kind 3: the shop screen's progress indicator follows its loading flag (the owner is the ProductActivity). */
public final class DispatchObserver implements Observer<Boolean> {
    public final int kind;
    public final Object owner;

    public DispatchObserver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onChanged(Boolean loading) {
        if (kind == 3) {
            ((ProductActivity) owner).progressBar.setVisibility(Boolean.TRUE.equals(loading) ? View.VISIBLE : View.GONE);
        }
    }
}
