/*
 * Zero-argument Kotlin function that, when invoked, sends the stored purchase request to the
 * owner's view model. PurchaseResultHandler passes it to KidsLockDialog, so the purchase starts
 * only from that dialog's callback.
 */
package app.purchase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest;

public final class PurchaseLaunchAction extends Lambda implements Function0 {

    public final PurchaseRequest request;
    public final ProductObserver<Product> owner;

    public PurchaseLaunchAction(ProductObserver<Product> owner, PurchaseRequest request) {
        super(0);
        this.owner = owner;
        this.request = request;
    }

    @Override
    public Object invoke() {
        owner.viewModel.requestPurchase(this.request);
        return Unit.INSTANCE;
    }
}
