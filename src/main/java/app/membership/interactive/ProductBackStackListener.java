/*
 * Listens to back-stack changes of the product activity's fragment manager. While a
 * MembershipFragment is registered under the tag "product_fragment", it launches RefreshBlock in
 * the activity view model's coroutine scope. A new launch starts on each such back-stack change.
 */
package app.membership.interactive;

import ui.MembershipFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import kotlinx.coroutines.BuildersKt;
import kr.co.sysavan.pinkfongid.membership.ui.interactive.ProductActivity;
import androidx.lifecycle.ViewModelKt;

public final class ProductBackStackListener implements FragmentManager.OnBackStackChangedListener {
    public final FragmentManager fragmentManager;
    public final ProductActivity activity;

    public ProductBackStackListener(FragmentManager fragmentManager, ProductActivity activity) {
        this.fragmentManager = fragmentManager;
        this.activity = activity;
    }

    @Override
    public final void onBackStackChanged() {
        FragmentManager manager = this.fragmentManager;
        ProductActivity activity = this.activity;
        Fragment fragment = manager.findFragmentByTag("product_fragment");
        // The instanceof test also fails for null, so a missing fragment, or a different fragment
        // type under that tag, skips the refresh.
        if (fragment != null && (fragment instanceof MembershipFragment)) {
            // The view model comes from the activity, not the fragment, so the refresh runs in the
            // activity view model's scope.
            ProductViewModelImpl viewModel = (ProductViewModelImpl) activity.viewModel.getValue();
            // Mask 3: default coroutine context and start mode
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RefreshBlock(viewModel, null));

        }
    }
}
