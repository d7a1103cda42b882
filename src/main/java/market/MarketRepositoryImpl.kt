/*
 * Sends SKU lookups, purchases and receipt restores to a MarketRemote, picking the remote call by
 * the purchase parameter type and rewrapping successes as IAPReceipts results.
 */
package market

import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.request.SkuDetailRequest
import kr.co.sysavan.pinkfongid.membership.data.source.remote.market.MarketRemote

class MarketRepositoryImpl(
    val remote: MarketRemote
) : MarketRepository {
    override suspend fun fetchSkuDetails(request: SkuDetailRequest) = remote.getSkuDetails(request)

    override suspend fun purchase(params: PurchaseParams): Result<IAPReceipts> {
        // Google subscriptions go to purchaseSubs, Google in-app items go to purchaseInApp, and
        // Amazon params go straight to remote.purchase; any other subtype returns an UnknownError
        // result without calling the remote.
        return when (params) {
            is PurchaseParams.Google.Subs -> purchaseSubs(params)
            is PurchaseParams.Google.GoogleInApp -> purchaseInApp(params)
            is PurchaseParams.Amazon -> remote.purchase(params)
            else -> Result.errorFromState(State.UnknownError)
        }
    }

    override suspend fun fetchReceipt(): Result<IAPReceipts> {
        return when (val result = remote.restore()) {
            is Result.Success -> Result.successOf(result.data)
            is Result.Error -> result
        }
    }

    suspend fun <T : PurchaseParams> purchaseInApp(params: T): Result<IAPReceipts> {
        // Success data is rebuilt with Result.successOf so the caller gets a Result<IAPReceipts>,
        // while an Error is returned unchanged.
        return when (val result = remote.purchase(params)) {
            is Result.Success -> Result.successOf(result.data)
            is Result.Error -> result
        }
    }

    suspend fun <T : PurchaseParams> purchaseSubs(params: T): Result<IAPReceipts> {
        // Works like purchaseInApp but uses the remote's subscription purchase call.
        return when (val result = remote.purchaseSubs(params)) {
            is Result.Success -> Result.successOf(result.data)
            is Result.Error -> result
        }
    }
}
