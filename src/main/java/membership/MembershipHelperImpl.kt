package membership

import app.membership.MembershipService
import garnofen.PinkfongID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kr.co.sysavan.pinkfongid.membership.data.Headers
import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.OwnedItem
import kr.co.sysavan.pinkfongid.membership.data.OwnedItemKt
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.State
import kr.co.sysavan.pinkfongid.membership.data.param.PurchaseParams
import kr.co.sysavan.pinkfongid.membership.data.param.SyncParams
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.OwnedItemRequest
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.ReceiptRequest
import kr.co.sysavan.pinkfongid.membership.data.response.RegisterResponse
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.MembershipRemote
import market.MarketRepositoryImpl

/**
 * The membership helper: the signed-in user's owned items as the membership server holds them, the
 * store's receipts registered there, and purchases on the current store. Callbacks run on Main.
 */
class MembershipHelperImpl(
    val membershipRemote: MembershipRemote,
    val marketRepository: MarketRepositoryImpl?
) : MembershipService {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    @Volatile private var owned: List<OwnedItem> = emptyList()

    /** Registers the store's receipts (when it has any), then loads the owned items. */
    override fun sync(params: SyncParams) {
        scope.launch {
            val token = accessToken()
            registerReceipts(token)
            val result = loadOwnedItems(token)
            withContext(Dispatchers.Main) { params.callback?.invoke(result) }
        }
    }

    /** Buys on the store, registers the receipt, and answers with the owned items after it. */
    override fun purchase(params: PurchaseParams) {
        scope.launch {
            val bought = marketRepository?.purchase(params) ?: Result.errorFromState(State.PurchaseUnavailable)
            val result: Result<List<String>> = when (bought) {
                is Result.Error -> Result.errorFromState(bought.error)
                is Result.Success -> {
                    val token = accessToken()
                    when (val registered = register(token, bought.data)) {
                        is Result.Error -> Result.errorFromState(registered.error)
                        is Result.Success -> loadOwnedItems(token)
                    }
                }
            }
            withContext(Dispatchers.Main) { params.callback?.invoke(result) }
        }
    }

    /** The membership side of a sign-out: the owned items of the user are forgotten. */
    override fun logout(params: LogoutResultAdapter) {
        owned = emptyList()
        params.invoke(Result.successOf(Unit))
    }

    override fun getOwnedItems(): List<OwnedItem> = owned

    override fun getOwnedItemIds(): List<String> = OwnedItemKt.getAllSkus(OwnedItemKt.filterUsableItems(owned))

    /** The signed-in user's access token, or null when nobody is signed in. */
    suspend fun accessToken(): String? =
        if (PinkfongID.hasRefreshToken()) PinkfongID.fetchAccessToken(false, null).accessToken.ifEmpty { null } else null

    /** Registers the store's receipts when it has any; null when there was nothing to register. */
    suspend fun registerReceipts(token: String?): Result<RegisterResponse>? {
        val receipts = withTimeoutOrNull(MembershipSettings.timeoutMillis) { marketRepository?.fetchReceipt() }
        return if (receipts is Result.Success && receipts.data.receiptData.receipts.isNotEmpty()) register(token, receipts.data) else null
    }

    private suspend fun register(token: String?, receipts: IAPReceipts) =
        membershipRemote.registerReceipt(ReceiptRequest(Headers(token), receipts, token != null))

    private suspend fun loadOwnedItems(token: String?): Result<List<String>> =
        when (val response = membershipRemote.getOwnedItems(OwnedItemRequest(Headers(token), null, 8 or 16))) {
            is Result.Error -> Result.errorFromState(response.error)
            is Result.Success -> {
                owned = response.data.ownedItems ?: emptyList()
                Result.successOf(ownedItemIds)
            }
        }
}
