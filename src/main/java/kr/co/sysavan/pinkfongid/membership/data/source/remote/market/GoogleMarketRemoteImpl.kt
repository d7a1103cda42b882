package kr.co.sysavan.pinkfongid.membership.data.source.remote.market

import membership.BillingClient
import membership.MembershipSettings
import kotlinx.coroutines.suspendCancellableCoroutine
import kr.co.sysavan.pinkfongid.membership.data.ConsumeResult
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.SkuDetail
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.param.ConsumeParams
import kr.co.sysavan.pinkfongid.membership.data.param.MarketPurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.param.RestoreParams
import kr.co.sysavan.pinkfongid.membership.data.param.SkuDetailParams
import kr.co.sysavan.pinkfongid.membership.data.request.Request
import kr.co.sysavan.pinkfongid.membership.data.request.SkuDetailRequest
import kr.co.sysavan.sscore.Logger
import kotlin.coroutines.resume

// Bridges the market manager's callback API to suspend functions.
internal class GoogleMarketRemoteImpl(
    private val marketManager: BillingClient
) : MarketRemote {

    override suspend fun consume(sku: String): Result<ConsumeResult> {
        Logger.LoggerCompanion.getLogger("Membership").logDebug("[Consume] $sku start")

        // Any exception raised while waiting, cancellation included, becomes an HttpRequestTimeout
        // result instead of being thrown. Restore, sku details and non-consumable purchase follow
        // the same rule.
        return try {
            suspendCancellableCoroutine<Result<ConsumeResult>> { continuation ->
                val param = ConsumeParams.Google.Builder(sku).apply {
                    setCallback {
                        Logger.LoggerCompanion.getLogger("Membership").logDebug("[Consume] $sku result : $it")
                        // The callback must fire at most once. A second resume on the same
                        // continuation throws IllegalStateException, and a resume after
                        // cancellation is dropped.
                        continuation.resume(it)
                    }
                }.build()

                // The market call starts only after the callback is attached, so a result
                // delivered during this call still resumes the coroutine.
                marketManager.consume(param)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.LoggerCompanion.getLogger("Membership").logDebug("[Consume] time out! ${MembershipSettings.timeoutMillis}")
            Result.errorFromState(State.HttpRequestTimeout)
        }
    }

    override suspend fun restore(): Result<IAPReceipts> {
        Logger.LoggerCompanion.getLogger("Membership").logDebug("[Restore from market] start")

        return try {
            suspendCancellableCoroutine<Result<IAPReceipts>> { continuation ->
                val param = RestoreParams.Google.Builder().apply {
                    setCallback {
                        Logger.LoggerCompanion.getLogger("Membership").logDebug("[Restore from market] result :$it")
                        continuation.resume(it)
                    }
                }.build()

                marketManager.restore(param)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.LoggerCompanion.getLogger("Membership").logDebug("[Restore from market] time out! ${MembershipSettings.timeoutMillis}")
            Result.errorFromState(State.HttpRequestTimeout)
        }
    }

    override suspend fun purchase(param: PurchaseParams): Result<IAPReceipts> {
        // Any param that is not a Google in-app param fails here with IllegalArgumentException
        // before the market is called. The check also smart-casts param for the when below.
        require(param is PurchaseParams.Google.GoogleInApp)

        return when (param) {
            is PurchaseParams.Google.NonConsume -> purchaseNonConsume(param)
        }
    }

    override suspend fun <T : Request> getSkuDetails(request: T): Result<List<SkuDetail>> {
        // Any other request type throws IllegalArgumentException. The check also smart-casts
        // request so skuList and type can be read.
        require(request is SkuDetailRequest.Google)

        Logger.LoggerCompanion.getLogger("Membership").logDebug("[Load sku details] start")

        return try {
            suspendCancellableCoroutine<Result<List<SkuDetail>>> { continuation ->
                val param = SkuDetailParams.Google.Builder().apply {
                    setSkuList(request.skuList)
                    setType(request.type)
                    setCallback {
                        Logger.LoggerCompanion.getLogger("Membership").logDebug("[Load sku details] result : $it")
                        continuation.resume(it)
                    }
                }.build()

                marketManager.querySkuDetails(param)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.LoggerCompanion.getLogger("Membership").logDebug("[Load sku details] time out! ${MembershipSettings.timeoutMillis}")
            Result.errorFromState(State.HttpRequestTimeout)
        }
    }

    suspend fun purchaseNonConsume(
        param: PurchaseParams.Google.NonConsume
    ): Result<IAPReceipts> {
        Logger.LoggerCompanion.getLogger("Membership").logDebug("[Purchase nc-item] start")

        return try {
            suspendCancellableCoroutine<Result<IAPReceipts>> { continuation ->
                val marketPurchaseParam =
                    MarketPurchaseParams.Google.NonConsume.Builder(
                        param.activity
                    ).apply {
                        setSku(param.sku)
                        setCallback {
                            Logger.LoggerCompanion.getLogger("Membership").logDebug("[Purchase nc-item] result : $it")
                            continuation.resume(it)
                        }
                    }.build()

                marketManager.purchase(marketPurchaseParam)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.LoggerCompanion.getLogger("Membership").logDebug("[Purchase nc-item] time out! ${MembershipSettings.timeoutMillis}")
            Result.errorFromState(State.HttpRequestTimeout)
        }
    }

    override suspend fun purchaseSubs(
        param: PurchaseParams
    ): Result<IAPReceipts> {
        // Any param that is not a Google subscription param throws IllegalArgumentException before
        // logging or any market call.
        require(param is PurchaseParams.Google.Subs)

        Logger.LoggerCompanion.getLogger("Membership").logDebug("[Purchase subs] start")

        // Unlike the other market calls, nothing is caught here. Cancellation and any other
        // failure reach the caller as exceptions rather than as an error result.
        return suspendCancellableCoroutine<Result<IAPReceipts>> { continuation ->
            val marketPurchaseParam =
                MarketPurchaseParams.Google.Subs.Builder(
                    param.activity
                ).apply {
                    setSku(param.sku)
                    setOldReceipt(param.oldReceipt)
                    setCallback {
                        Logger.LoggerCompanion.getLogger("Membership").logDebug("[Purchase subs] result :$it")
                        continuation.resume(it)
                    }
                }.build()

            marketManager.purchase(marketPurchaseParam)
        }
    }
}
