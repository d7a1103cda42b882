/*
 * Handles the positive button of the delete confirmation dialog for one listed item. It rejects
 * the placeholder SKU. For a supported store it raises the view model's boolean event and launches
 * ConsumeOwnedItemBlock with the SKU in the view model's coroutine scope. For any other store type
 * it only posts a message to the string event.
 */
package app.membership.interactive;

import android.content.DialogInterface;

import androidx.lifecycle.UiUtils;

import kotlinx.coroutines.BuildersKt;
import store.StoreType;
import androidx.lifecycle.ViewModelKt;

public final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    public final ItemDeleteFragment.ItemAdapter.Item item;
    public final ItemDeleteFragment owner;

    public ConfirmDeleteListener(ItemDeleteFragment.ItemAdapter.Item item, ItemDeleteFragment owner) {
        this.item = item;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ItemDeleteFragment.ItemAdapter.Item item = this.item;
        ItemDeleteFragment fragment = this.owner;
        // The "???" SKU is the placeholder that InteractiveListObserver builds when the in-app
        // entry has no SKU; such an item only produces a message and never reaches the view model.
        if ("???".equals(item.getSku())) {
            UiUtils.showMessage(fragment.requireContext(), "SKU IS NULL!!!!");
        } else {
            ProductViewModelImpl viewModel = fragment.getItemViewModel();
            String sku = item.getSku();
            if (viewModel.storeType instanceof StoreType.Supported) {
                // The boolean event is set before the coroutine is launched.
                viewModel.boolEvent.setValue(Boolean.TRUE);
                // Mask 3: default coroutine context and start mode
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ConsumeOwnedItemBlock(viewModel, sku, null));
            } else {
                viewModel.stringEvent.setValue("아마존은 지원안해여 ㅎㅎ");
            }
        }
        // The dialog is dismissed on every path, including the rejected and unsupported cases.
        dialog.dismiss();
    }
}
