/*
 * Declares a store's operations as suspend calls that each return a Result: consuming one sku,
 * restoring owned receipts, looking up sku details, and buying either a one-time item or a
 * subscription with the same purchase parameters.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.market

import kr.co.sysavan.pinkfongid.membership.data.ConsumeResult
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.SkuDetail
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.request.Request

/**
 * A store (Google Play, Amazon) as suspend calls over its billing client.
 */
interface MarketRemote {
    suspend fun consume(sku: String): Result<ConsumeResult>

    suspend fun restore(): Result<IAPReceipts>

    /**
     * T is bounded only by the Request marker, so any request kind fits the signature; the answer
     * is a list of SkuDetail.
     */
    suspend fun <T : Request> getSkuDetails(request: T): Result<List<SkuDetail>>

    suspend fun purchase(param: PurchaseParams): Result<IAPReceipts>

    suspend fun purchaseSubs(param: PurchaseParams): Result<IAPReceipts>
}
