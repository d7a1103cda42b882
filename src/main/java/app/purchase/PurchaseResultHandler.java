/*
 * Reacts to a purchase dialog's result by the ordinal index of its return case. Index 1 builds a
 * market-specific purchase request and guards it behind a KidsLockDialog, index 2 hands the
 * product to the view model's onProductSelected, and any other index does nothing. A missing
 * product shows a fixed text in debug mode and the localized unknown-error string otherwise. Every
 * path returns Unit unless the current market has no branch.
 */
package app.purchase;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.UiUtils;

import game.ui.KidsLockDialog;
import app.util.EnumIndex;

import kr.co.sysavan.pinkfongid.membership.data.Market;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest;
import kr.co.sysavan.ssgamelib.R;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import membership.HelperRegistry;
import membership.dialog.PurchaseDialogs;

public final class PurchaseResultHandler extends Lambda implements Function1 {

    public final ProductObserver<Product> owner;

    public PurchaseResultHandler(ProductObserver<Product> owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public Object invoke(Object obj) {
        PurchaseDialogs.PurchaseResult data = (PurchaseDialogs.PurchaseResult) obj;

        switch (EnumIndex.ordinalOf(data.returnCase)) {
            case 1: {
                Product product = data.product;
                if (product != null) {
                    PurchaseRequest request = null;
                    Market market = Market.getCurrent();
                    // Google Play requests need the activity, while Amazon requests are built from
                    // the product alone; any other market throws NoWhenBranchMatchedException.
                    switch (market) {
                        case GOOGLE_PLAY:
                            request = PurchaseRequest.Google.Companion.fromProduct(owner.activity, product);
                            break;
                        case AMAZON:
                            request = PurchaseRequest.Amazon.Companion.fromProduct(product);
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    // A null request from fromProduct shows the unknown-error message, and nothing
                    // is purchased.
                    if (request == null) {
                        UiUtils.showMessage(owner.activity, R.string.membership_unknown_error);
                        return Unit.INSTANCE;
                    }

                    // The purchase is not started here: PurchaseLaunchAction calls requestPurchase
                    // only when the dialog runs its first callback, and the second callback does
                    // nothing.
                    KidsLockDialog dialog = new KidsLockDialog(owner.activity, new PurchaseLaunchAction(owner, request), () -> Unit.INSTANCE);
                    dialog.show();

                } else {
                    FragmentActivity activity = owner.activity;
                    // HelperRegistry.debugMode selects the fixed English text; otherwise the
                    // localized unknown-error string is shown. Case 2 repeats this.
                    String str = HelperRegistry.debugMode
                            ? "Product Null When Purchase"
                            : UiUtils.getString(activity, R.string.membership_unknown_error);
                    UiUtils.showMessage(activity, str);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Product product = data.product;
                if (product != null) {
                    owner.viewModel.onProductSelected(product);
                } else {
                    FragmentActivity activity = owner.activity;
                    String str = HelperRegistry.debugMode
                            ? "Product Null When Purchase"
                            : UiUtils.getString(activity, R.string.membership_unknown_error);
                    UiUtils.showMessage(activity, str);
                }
                return Unit.INSTANCE;
            }
            default:
                return Unit.INSTANCE;
        }
    }
}
