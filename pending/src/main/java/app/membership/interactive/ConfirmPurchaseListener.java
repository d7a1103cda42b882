package app.membership.interactive;

import android.content.DialogInterface;

import androidx.lifecycle.s_2;

import async.CoroutineLauncher;
import store.StoreType;
import viewmodel.ViewModelScopes;

public final class ConfirmPurchaseListener implements DialogInterface.OnClickListener {
    public final ItemDeleteFragment.ItemAdapter.PurchaseItem item;
    public final ItemDeleteFragment owner;

    public ConfirmPurchaseListener(ItemDeleteFragment.ItemAdapter.PurchaseItem item, ItemDeleteFragment owner) {
        this.item = item;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ItemDeleteFragment.ItemAdapter.PurchaseItem item = this.item;
        ItemDeleteFragment fragment = this.owner;
        // "???" is the placeholder SKU that InteractiveListObserver sets when the in-app entry has
        // no SKU.
        if ("???".equals(item.sku)) {
            s_2.j(fragment.requireContext(), "SKU IS NULL!!!!");
        } else {
            ProductViewModelImpl viewModel = fragment.getItemViewModel();
            String sku = item.sku;
            // Consuming owned items runs only for supported store types. Any other store just gets
            // a toast message.
            if (viewModel.storeType instanceof StoreType.Supported) {
                viewModel.loading.setValue(Boolean.TRUE);
                // Mask 3: default coroutine context and start mode
                CoroutineLauncher.launch(ViewModelScopes.viewModelScope(viewModel), null, new ConsumeOwnedItemBlock(viewModel, sku, null), 3);
            } else {
                viewModel.toastMessage.setValue("아마존은 지원안해여 ㅎㅎ");
            }
        }
        // The dialog closes on every path, including the rejected ones.
        dialog.dismiss();
    }
}
