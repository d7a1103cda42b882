package domain

import kr.co.sysavan.pinkfongid.membership.data.ProductPage
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.request.LoginRequest
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest

/** What the shop screen asks of the membership: its page, purchases, sign-in and the test switches. */
interface ProductUseCase {
    /** Registers what the store holds for the player, then loads the page. */
    suspend fun refresh(): Result<ProductPage>

    /** Loads the page as the membership server has it. */
    suspend fun fetchPage(): Result<ProductPage>

    /** Buys on the store; the page after it, or a state the purchase ended in. */
    suspend fun purchase(request: PurchaseRequest): Result<ProductPage>

    /** Starts the sign-in; its result comes back to request.activity under request.requestCode. */
    suspend fun login(request: LoginRequest)

    suspend fun deleteOwnedItems(): Result<String>

    /** Consumes the item on the store, then deletes the owned items on the server. */
    suspend fun deleteOwnedItemsWithConsume(sku: String): Result<String>

    /** Whether the player is signed in. */
    fun isEnabled(): Boolean

    fun isPreLive(): Boolean

    fun setPreLive(preLive: Boolean)

    fun getRgToken(): String?
}
