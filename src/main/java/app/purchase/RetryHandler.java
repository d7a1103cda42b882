/*
 * Dialog callback that calls the view model's selectItem with 1 when the user picks Retry and
 * ignores any other choice, matching a RetryAction built with code 1.
 */
package app.purchase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kr.co.sysavan.pinkfongid.membership.data.Product;

import membership.dialog.StateDialogs;

public final class RetryHandler extends Lambda implements Function1 {

    public final ProductObserver<Product> owner;

    public RetryHandler(ProductObserver<Product> owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public Object invoke(Object obj) {
        StateDialogs.StateAction dialogCase = (StateDialogs.StateAction) obj;

        if (dialogCase == StateDialogs.StateAction.Retry) {

            owner.viewModel.selectItem(1);
        }
        return Unit.INSTANCE;
    }
}
