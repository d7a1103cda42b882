package kr.co.sysavan.pinkfongid.membership.data.param;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.OwnedItem;
import kr.co.sysavan.pinkfongid.membership.data.Result;

import kotlin.jvm.functions.Function1;

/**
 * 사용자가 가지고 있는 Item 요청을 위한 Params
 */
public final class OwnedItemParams extends Params {
    /**
     * Declared without initializers, so the callback starts as null and isForceRegister as false.
     */
    private Function1<Result<List<OwnedItem>>, kotlin.Unit> callback;
    private boolean isForceRegister;

    public static final class Builder extends Params.Builder<OwnedItemParams.Builder> {
        private Function1<? super Result<List<OwnedItem>>, kotlin.Unit> callback;
        private boolean isForceRegister;
    }
}
