package kr.co.sysavan.pinkfongid.membership.data.source.remote.market

import membership.BillingClient
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kr.co.sysavan.pinkfongid.membership.data.ConsumeResult
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.SkuDetail
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.param.MarketPurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.param.RestoreParams
import kr.co.sysavan.pinkfongid.membership.data.param.SkuDetailParams
import kr.co.sysavan.pinkfongid.membership.data.request.Request
import kr.co.sysavan.pinkfongid.membership.data.request.SkuDetailRequest

internal class AmazonMarketRemoteImpl(private val marketManager: BillingClient) : MarketRemote {

    override suspend fun consume(token: String): Result<ConsumeResult> {
        // Always reports UnknownError; this implementation never consumes a token.
        return Result.errorFromState(State.UnknownError)
    }

    override suspend fun restore(): Result<IAPReceipts> {
        return try {
            suspendCancellableCoroutine { continuation ->
                marketManager.restore(RestoreParams.Amazon.Builder()
                        .setCallback { result ->
                            continuation.resume(result)
                        }.reset().build())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Every failure, cancellation included, is reported as HttpRequestTimeout rather than
            // its own cause.
            Result.errorFromState(State.HttpRequestTimeout)
        }
    }

    override suspend fun <T : Request> getSkuDetails(request: T): Result<List<SkuDetail>> {
        // Throws IllegalArgumentException outside the try, so a wrong request type reaches the
        // caller instead of becoming an error Result.
        require(request is SkuDetailRequest.Amazon)
        return try {
            // Suspends until the billing callback fires and returns its result unchanged.
            suspendCancellableCoroutine { continuation ->
                marketManager.querySkuDetails(SkuDetailParams.Amazon.Builder()
                        .setSkuList(request.skuList)
                        .setCallback { result -> continuation.resume(result) }
                        .build())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Result.fromException(e)
        }
    }

    /**
     * Shared by purchase and subscribe; only params.sku reaches the billing client, so both flows
     * behave identically.
     */
    suspend fun purchaseInternal(params: PurchaseParams): Result<IAPReceipts> {
        return try {
            suspendCancellableCoroutine { continuation ->
                marketManager.purchase(MarketPurchaseParams.Amazon(params.sku) { result ->
                    continuation.resume(result)
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Result.fromException(e)
        }
    }

    override suspend fun purchase(params: PurchaseParams): Result<IAPReceipts> {
        return purchaseInternal(params)
    }

    override suspend fun purchaseSubs(params: PurchaseParams): Result<IAPReceipts> {
        return purchaseInternal(params)
    }
}
