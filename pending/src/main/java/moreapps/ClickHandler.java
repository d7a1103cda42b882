package moreapps;

import android.view.View;

import kotlinx.coroutines.launch.h_2;

import app.membership.interactive.DeleteOwnedItemsLambda;
import app.membership.interactive.ItemDeleteFragment;
import app.membership.interactive.ProductViewModelImpl;

import kr.co.sysavan.moreapps.MoreAppsView;

import o9.ShowMoreAppsTask;

import qc.DeletableItemSource;

import sb.i_2;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;

    public final Object $this_apply;

    public ClickHandler(int i, Object obj) {
        this.kind = i;
        this.$this_apply = obj;
    }

    @Override
    public final void onClick(View view) {
        // The kind decides the type of $this_apply. 0 needs a MoreAppsView, and any other value
        // needs an ItemDeleteFragment. A mismatch throws ClassCastException.
        switch (this.kind) {
            case 0:
                MoreAppsView it = (MoreAppsView) this.$this_apply;
                i_2.f(it, "this$0");
                it.post(new ShowMoreAppsTask(1, it, null));
                return;
            default:
                ItemDeleteFragment it2 = (ItemDeleteFragment) this.$this_apply;
                int classInit = ItemDeleteFragment.classInit;
                i_2.f(it2, "this$0");
                ProductViewModelImpl itemViewModel = it2.getItemViewModel();
                Object obj = itemViewModel.useCase2;
                // Deletion runs only when useCase2 is a DeletableItemSource. boolEvent is set
                // before the coroutine starts.
                if (obj instanceof DeletableItemSource) {
                    itemViewModel.boolEvent.j(Boolean.TRUE);
                    h_2.j(d1.a_2.d(itemViewModel), null, new DeleteOwnedItemsLambda(itemViewModel, null), 3);
                    return;
                } else {
                    // With any other source, a message is posted and nothing is deleted.
                    itemViewModel.stringEvent.j("개발자 잘못이에여. 개발자에게 제보해주세여");
                    return;
                }
        }
    }
}
