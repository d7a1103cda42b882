package app.purchase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kr.co.sysavan.pinkfongid.membership.data.Product;

import membership.dialog.RetryDialog;

public final class RetryHandler extends Lambda implements Function1 {

    public final ProductObserver<Product> owner;

    public RetryHandler(ProductObserver<Product> owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public Object invoke(Object obj) {
        RetryDialog.Case dialogCase = (RetryDialog.Case) obj;

        // Only Retry re-selects, always with the fixed value 1. RetryAction takes a
        // caller-supplied code instead.
        if (dialogCase == RetryDialog.Case.Retry) {
            owner.viewModel.selectItem(1);
        }
        return Unit.INSTANCE;
    }
}
