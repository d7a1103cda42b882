/*
 * One click listener class serving two targets, chosen by kind. Kind 0 treats the stored object as
 * a MoreAppsView and posts ShowMoreAppsTask(1, it, null), the same task the back key posts. Any
 * other kind treats it as an ItemDeleteFragment and starts deleting owned items through its view
 * model. The casts assume kind matches the object's type, and a mismatch throws ClassCastException
 * on click.
 */
package moreapps;

import android.view.View;

import kotlinx.coroutines.BuildersKt;

import app.membership.interactive.DeleteOwnedItemsLambda;
import app.membership.interactive.ItemDeleteFragment;
import app.membership.interactive.ProductViewModelImpl;

import kr.co.sysavan.moreapps.MoreAppsView;

import tasks.ShowMoreAppsTask;

import domain.ProductUseCase;

import kotlin.jvm.internal.Intrinsics;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;

    public final Object $this_apply;

    public ClickHandler(int i, Object obj) {
        this.kind = i;
        this.$this_apply = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MoreAppsView it = (MoreAppsView) this.$this_apply;
                Intrinsics.checkNotNullParameter(it, "this$0");
                it.post(new ShowMoreAppsTask(1, it, null));
                return;
            // Every nonzero kind lands here.
            default:
                ItemDeleteFragment it2 = (ItemDeleteFragment) this.$this_apply;
                Intrinsics.checkNotNullParameter(it2, "this$0");
                ProductViewModelImpl itemViewModel = it2.getItemViewModel();
                Object obj = itemViewModel.useCase;
                // Deletion runs only when useCase is a ProductUseCase. boolEvent is set
                // before the coroutine starts.
                if (obj instanceof ProductUseCase) {
                    itemViewModel.boolEvent.setValue(Boolean.TRUE);
                    // Runs in the view model's viewModelScope with an empty context and default
                    // start, so the work is cancelled when the view model is cleared.
                    BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(itemViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new DeleteOwnedItemsLambda(itemViewModel, null));
                    return;
                } else {
                    // Any other use case type posts this fixed message through stringEvent instead
                    // of deleting.
                    itemViewModel.stringEvent.setValue("개발자 잘못이에여. 개발자에게 제보해주세여");
                    return;
                }
        }
    }
}
