/*
 * Shared remote access for membership data. register forwards to the market-specific
 * registerReceipt that subclasses supply, while deleting and loading owned items go straight to
 * MembershipApiService inside loadRemote, whose Result is returned. Owned items are fetched one of
 * two ways, chosen by whether the request carries an rg token.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.membership

import kr.co.sysavan.pinkfongid.membership.data.Market
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.request.DeleteOwnedItemsRequest
import kr.co.sysavan.pinkfongid.membership.data.request.Request
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.OwnedItemRequest
import kr.co.sysavan.pinkfongid.membership.data.response.RegisterResponse
import kr.co.sysavan.pinkfongid.membership.data.source.remote.loadRemote
import kr.co.sysavan.sscore.Logger

abstract class BaseMembershipRemote(
    private val apiService: MembershipApiService
) : MembershipRemote {

    /**
     * Registration is left to subclasses such as the Amazon and Google remotes, which choose how
     * the receipt body is cast and which endpoint receives it.
     */
    override suspend fun register(request: Request): Result<RegisterResponse> = registerReceipt(request)

    override suspend fun deleteOwnedItems(request: DeleteOwnedItemsRequest) = run {
        Logger.LoggerCompanion.getLogger("Membership").logDebug("[Delete owned items] with rg token $request")
        loadRemote {
            // an owner id of 0 is sent as no owner id
            val ownerId = if (request.ownerId == 0L) null else request.ownerId
            // The market name comes from Market.getCurrent() when the call runs, not from the
            // request.
            apiService.deleteOwnedItems(Market.getCurrent().marketName, request.rgToken, ownerId)
        }
    }

    override suspend fun getOwnedItems(request: OwnedItemRequest) = run {
        require(request is OwnedItemRequest)
        loadRemote {
            // A null rg token selects the header-based call with request.header.headerMap;
            // otherwise the rg token stands in for the headers. Both calls pass false last.
            if (request.rgToken == null) {
                Logger.LoggerCompanion.getLogger("Membership").logDebug("[Load owned items] with access token $request")
                apiService.getOwnedItems(
                    request.header.headerMap,
                    request.marketName,
                    request.applicationId,
                    false
                )
            } else {
                Logger.LoggerCompanion.getLogger("Membership").logDebug("[Load owned items] with rg token $request")
                apiService.getOwnedItemsByRgToken(
                    request.marketName,
                    request.applicationId,
                    request.rgToken,
                    false
                )
            }
        }
    }
}
