/*
 * Dialog callback that, when the user picks Retry, asks the view model to select again using the
 * code given at construction; every other choice is ignored.
 */
package app.purchase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kr.co.sysavan.pinkfongid.membership.data.Product;

import membership.dialog.StateDialogs;

public final class RetryAction extends Lambda implements Function1 {

    /**
     * Passed unchanged to selectItem; RetryHandler does the same with a fixed 1.
     */
    public final int requestCode;
    public final ProductObserver<Product> owner;

    public RetryAction(ProductObserver<Product> owner, int requestCode) {
        super(1);
        this.owner = owner;
        this.requestCode = requestCode;
    }

    @Override
    public final Object invoke(Object obj) {
        StateDialogs.StateAction dialogCase = (StateDialogs.StateAction) obj;

        if (dialogCase == StateDialogs.StateAction.Retry) {

            owner.viewModel.selectItem(requestCode);
        }
        return Unit.INSTANCE;
    }
}
