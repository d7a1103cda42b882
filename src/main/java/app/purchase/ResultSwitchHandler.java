package app.purchase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kr.co.sysavan.pinkfongid.membership.data.Product;

import membership.dialog.NonMemberDialogs;

public final class ResultSwitchHandler extends Lambda implements Function1 {

    public final ProductObserver<Product> owner;

    public ResultSwitchHandler(ProductObserver<Product> owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        NonMemberDialogs.NoticeAction dialogCase = (NonMemberDialogs.NoticeAction) obj;

        // This branches on the raw ordinal, so reordering NonMemberDialogs.NoticeAction constants changes
        // which choice opens sign-in. Only ordinal 1 does anything.
        switch (dialogCase.ordinal()) {
            case 1:
                // 257 is the sign-in request code handled by AuthSessionHandler
                owner.viewModel.showDialog(owner.activity, 257);
                break;
            default:
                break;
        }
        return Unit.INSTANCE;
    }
}
