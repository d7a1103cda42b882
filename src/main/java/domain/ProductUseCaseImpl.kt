/*
 * Each call gets a fresh access token from the helper and returns a Result, with any error
 * rewrapped from its state. refresh registers the store's receipts first and saves any
 * registration token it gets. page reads that token and the pre-live switch from preferences on
 * every call, so refresh must have run once for a token to be sent. purchase turns the store's
 * callback into a suspension and, on success, reloads the page through fetchPage without
 * registering again. The delete calls also send the stored registration token.
 */
package domain

import android.content.Context
import garnofen.PinkfongID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.Token
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.request.DeleteOwnedItemsRequest
import kr.co.sysavan.pinkfongid.membership.data.request.LoginRequest
import kr.co.sysavan.pinkfongid.membership.data.request.ProductRequest
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest
import kr.co.sysavan.pinkfongid.membership.data.source.remote.loadRemote
import kr.co.sysavan.pinkfongid.membership.data.source.remote.product.ProductApiService
import membership.HelperRegistry

/**
 * The shop's use case over the interactive membership server (page, receipts, owned items), the
 * store (receipts, consume) and the sign-in. The registration token the server hands out and the
 * pre-live switch are kept in the app's preferences.
 */
class ProductUseCaseImpl(context: Context) : ProductUseCase {
    /**
     * Holds rg_token and pre_live. Both are read again on each call, so setPreLive takes effect on
     * the next page load.
     */
    private val prefs = context.getSharedPreferences("membership_product", Context.MODE_PRIVATE)
    /**
     * The environment URL is read once here, so this instance keeps calling the server it was
     * built with.
     */
    private val productApi = HelperRegistry.retrofit(HelperRegistry.settings.environment.url).create(ProductApiService::class.java)
    private val helper = HelperRegistry.helper

    override suspend fun refresh(): Result<ProductPage> {
        val token = helper.accessToken()
        val registered = helper.registerReceipts(token)
        // Only a successful registration with a non-null token overwrites the stored one.
        // Otherwise the earlier token, or none, is sent, and the page is loaded anyway.
        if (registered is Result.Success) registered.data.rgToken?.let { prefs.edit().putString("rg_token", it).apply() }
        return page(token)
    }

    override suspend fun fetchPage(): Result<ProductPage> = page(helper.accessToken())

    override suspend fun purchase(request: PurchaseRequest): Result<ProductPage> {
        val bought = suspendCancellableCoroutine { continuation ->
            val callback: (Result<out List<String>>) -> Unit = { continuation.resume(it) }
            // Subs is tested first; if a Subs request also matched the Google branch, it would be
            // bought as a non-consumable without its old receipt.
            val params = when (request) {
                is PurchaseRequest.Google.Subs -> PurchaseParams.Google.Subs.Builder(request.activity)
                    .setSku(request.sku).setOldReceipt(request.oldReceipt).setCallback(callback).build()
                is PurchaseRequest.Google -> PurchaseParams.Google.NonConsume.Builder(request.activity)
                    .setSku(request.sku).setCallback(callback).build()
                is PurchaseRequest.Amazon -> PurchaseParams.Amazon(request.sku, callback)
                else -> null
            }
            // An unknown request kind resumes at once with InvalidItem and never reaches the
            // store.
            if (params == null) continuation.resume(Result.errorFromState(State.InvalidItem))
            else helper.purchase(params)
        }
        // The bought SKU list is dropped; a success only triggers a fresh page load.
        return when (bought) {
            is Result.Error -> Result.errorFromState(bought.error)
            is Result.Success -> fetchPage()
        }
    }

    /**
     * startActivityForResult runs on the main thread, and the outcome arrives in the activity's
     * onActivityResult.
     */
    override suspend fun login(request: LoginRequest) = withContext(Dispatchers.Main) {
        request.activity.startActivityForResult(PinkfongID.createAuthIntent(false), request.requestCode)
    }

    override suspend fun deleteOwnedItems(): Result<String> =
        when (val deleted = helper.membershipRemote.deleteOwnedItems(DeleteOwnedItemsRequest.Google(PinkfongID.userId, getRgToken()))) {
            is Result.Success -> Result.successOf(deleted.data.toString())
            is Result.Error -> Result.errorFromState(deleted.error)
        }

    override suspend fun deleteOwnedItemsWithConsume(sku: String): Result<String> {
        // If there is no market repository or remote, the result is PurchaseUnavailable. A failed
        // consume stops before the server delete.
        val consumed = helper.marketRepository?.remote?.consume(sku) ?: return Result.errorFromState(State.PurchaseUnavailable)
        if (consumed is Result.Error) return Result.errorFromState(consumed.error)
        return deleteOwnedItems()
    }

    override fun isEnabled(): Boolean = PinkfongID.hasRefreshToken()

    override fun isPreLive(): Boolean = prefs.getBoolean("pre_live", false)

    override fun setPreLive(preLive: Boolean) = prefs.edit().putBoolean("pre_live", preLive).apply()

    override fun getRgToken(): String? = prefs.getString("rg_token", null)

    private suspend fun page(accessToken: String?): Result<ProductPage> {
        val request = ProductRequest(Token(accessToken, getRgToken()), isPreLive())
        val response = loadRemote {
            productApi.getInteractiveProducts(request.token.bearerToken, getRgToken(), request.environment,
                request.applicationId, request.market, request.lang)
        }

        return when (response) {
            is Result.Success -> Result.successOf(response.data.productPage)
            is Result.Error -> Result.errorFromState(response.error)
        }
    }
}
