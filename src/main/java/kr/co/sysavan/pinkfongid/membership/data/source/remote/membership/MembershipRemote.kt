/*
 * Declares the membership server operations behind Result return types: two register entry points
 * that take the bare Request marker, plus typed requests for deleting and listing owned items.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.membership

import kr.co.sysavan.pinkfongid.membership.data.Result
import kr.co.sysavan.pinkfongid.membership.data.request.DeleteOwnedItemsRequest
import kr.co.sysavan.pinkfongid.membership.data.request.Request
import kr.co.sysavan.pinkfongid.membership.data.request.restapi.OwnedItemRequest
import kr.co.sysavan.pinkfongid.membership.data.response.DeleteOwnedItemsResponse
import kr.co.sysavan.pinkfongid.membership.data.response.OwnedItemResponse
import kr.co.sysavan.pinkfongid.membership.data.response.RegisterResponse

/**
 * The membership server: store receipts in, owned items out.
 */
interface MembershipRemote {
    /**
     * register and registerReceipt share a parameter type and a response type, so the signature
     * alone does not narrow which requests each accepts.
     */
    suspend fun register(request: Request): Result<RegisterResponse>

    suspend fun registerReceipt(request: Request): Result<RegisterResponse>

    suspend fun deleteOwnedItems(request: DeleteOwnedItemsRequest): Result<DeleteOwnedItemsResponse>

    suspend fun getOwnedItems(request: OwnedItemRequest): Result<OwnedItemResponse>
}
