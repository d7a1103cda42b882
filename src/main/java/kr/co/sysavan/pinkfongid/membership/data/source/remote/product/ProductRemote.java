/*
 * Abstraction for a suspend product fetch: any Request subtype goes in, and the outcome comes back
 * wrapped in Result carrying some ProductPageResponse subtype.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.product;

import kotlin.coroutines.Continuation;

import kr.co.sysavan.pinkfongid.membership.data.Result;
import kr.co.sysavan.pinkfongid.membership.data.request.Request;
import kr.co.sysavan.pinkfongid.membership.data.response.ProductPageResponse;

public interface ProductRemote {
    <T extends Request> Object getProducts(
            T params,
            Continuation<? super Result<? extends ProductPageResponse>> $completion
    );
}
