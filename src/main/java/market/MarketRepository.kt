package market

import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.SkuDetail
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.request.SkuDetailRequest

/**
 * The current store as the membership helper and the product use cases see it.
 */
interface MarketRepository {
    suspend fun fetchSkuDetails(request: SkuDetailRequest): Result<List<SkuDetail>>

    suspend fun purchase(params: PurchaseParams): Result<IAPReceipts>

    suspend fun fetchReceipt(): Result<IAPReceipts>
}
