/*
 * Fetches a product page through the base use case and, when it is an interactive page, looks up
 * store prices for its products and merges them in. It also deletes the user's owned items through
 * the billing client. getPage is the entry point: it calls the base class first, then runs
 * mergePrice only on success. mergePrice requires an interactive page and throws
 * IllegalArgumentException for any other kind.
 */
package billing.amazon

import app.membership.api.MembershipApi
import kr.co.sysavan.pinkfongid.membership.data.PidUserInfo
import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.UserInfo
import kr.co.sysavan.pinkfongid.membership.data.collectAppIds
import kr.co.sysavan.pinkfongid.membership.data.matchSkuDetails
import kr.co.sysavan.pinkfongid.membership.data.request.DeleteOwnedItemsRequest
import kr.co.sysavan.pinkfongid.membership.data.request.SkuDetailRequest
import kr.co.sysavan.pinkfongid.membership.data.response.DeleteOwnedItemsResponse
import market.MarketRepository
import market.MarketRepositoryImpl
import usecase.ProductUseCase
import baseusecase.BaseProductUseCase
import billingclient.BillingClient
import billingclient.BillingClientImpl
import userinfo.UserInfoSource
import userinfo.UserInfoSourceImpl

class InteractiveAmazonProductUseCaseImpl(
    api: MembershipApi,
    billingClient: BillingClientImpl,
    skuDetailSource: MarketRepositoryImpl,
    userInfoSource: UserInfoSourceImpl,
) :
    BaseProductUseCase(api, billingClient, skuDetailSource, userInfoSource),
    ProductUseCase {
    /**
     * The constructor takes concrete implementations for the base class, and these fields keep the
     * same objects under their interface types for use here.
     */
    private val billingClient: BillingClient = billingClient
    private val skuDetailSource: MarketRepository = skuDetailSource
    private val userInfoSource: UserInfoSource = userInfoSource

    override suspend fun getPage(pageId: String): Result<ProductPage> {
        // also returns the same Result object, so any price merge done by matchSkuDetails shows up
        // in what the caller receives; non-success results skip the price lookup.
        return super.getPage(pageId).also {
            when (it) {
                is Result.Success -> mergePrice(it.data)
                else -> {}
            }
        }
    }

    override suspend fun deleteOwnedItems(): Result<DeleteOwnedItemsResponse> = skuDetailSource.run {
        // Deletion runs only when the repository is a MarketRepositoryImpl; any other repository
        // yields an UnknownError result.
        when (this) {
            is MarketRepositoryImpl -> {
                // A user info that is not a PidUserInfo sends owner id 0 in the request.
                val ownerId = when (val userInfo: UserInfo = userInfoSource.getUserInfo()) {
                    is PidUserInfo -> {
                        userInfo.ownerId
                    }
                    else -> 0L
                }
                billingClient.deleteOwnedItems(
                    DeleteOwnedItemsRequest.Amazon(
                        ownerId = ownerId,
                        rgToken = billingClient.rgToken
                    )
                )
            }
            else -> {
                Result.errorFromState(State.UnknownError)
            }
        }
    }

    suspend fun mergePrice(productPage: ProductPage) {
        require(productPage is ProductPage.Interactive)
        // A null or empty product list, or one with no collectable app ids, ends without a store
        // request.
        productPage.products?.let {
            if (it.isEmpty()) {
                return
            }
            val productIds = collectAppIds(it).ifEmpty { return }
            // A failed price lookup leaves the products as they were.
            when (val skuDetailResult = skuDetailSource.fetchSkuDetails(SkuDetailRequest.Amazon(productIds))) {
                is Result.Success -> {
                    matchSkuDetails(it, skuDetailResult.data)
                }
                else -> {}
            }
        }
    }
}
