/*
 * Registers Amazon in-app purchase receipts with the membership API by supplying the
 * registerReceipt step that BaseMembershipRemote.register forwards to. Deleting and loading owned
 * items come from the base class unchanged.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.amazon

import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.request.Request
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.ReceiptRequest
import kr.co.sysavan.pinkfongid.membership.data.response.RegisterResponse
import kr.co.sysavan.pinkfongid.membership.data.source.remote.loadRemote
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.BaseMembershipRemote
import kr.co.sysavan.pinkfongid.membership.data.source.remote.membership.MembershipApiService
import kr.co.sysavan.sscore.Logger

class AmazonMembershipRemoteImpl(
    private val apiService: MembershipApiService
) : BaseMembershipRemote(apiService) {

    override suspend fun registerReceipt(request: Request): Result<RegisterResponse> {

        // Any Request other than ReceiptRequest fails here with IllegalArgumentException, before
        // logging or any network call.
        require(request is ReceiptRequest)

        Logger.LoggerCompanion.getLogger("Membership").logDebug("[Receipts register] $request")

        return loadRemote {
            // The body must be IAPReceipts.Amazon, or the cast throws ClassCastException inside
            // the loadRemote block. Within with, this is that receipt, sent as the payload.
            with (request.body as IAPReceipts.Amazon) {
                apiService.registerAmazonReceipts(
                    request.header.headerMap,
                    request.marketName,
                    request.applicationId,
                    this
                )
            }
        }
    }
}
