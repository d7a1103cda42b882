/*
 * Maps the membership server's owned-items and receipts endpoints to Retrofit suspend functions,
 * so each call suspends until the response body is converted to its response type. For a
 * non-success HTTP status Retrofit throws instead of returning a body.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.membership

import kr.co.sysavan.pinkfongid.membership.data.IAPReceipts
import kr.co.sysavan.pinkfongid.membership.data.response.DeleteOwnedItemsResponse
import kr.co.sysavan.pinkfongid.membership.data.response.OwnedItemResponse
import kr.co.sysavan.pinkfongid.membership.data.response.RegisterResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The membership server's REST API (Retrofit).
 */
interface MembershipApiService {
    /**
     * Retrofit leaves a null query value out of the URL, so a delete can name the rg_token, the
     * owner_id, or both.
     */
    @DELETE("/api/v1/owned-items")
    suspend fun deleteOwnedItems(
        @Query("market") market: String,
        @Query("rg_token") rgToken: String?,
        @Query("owner_id") ownerId: Long?
    ): DeleteOwnedItemsResponse

    /**
     * Same path as getOwnedItemsByRgToken; this one sends the caller's header map and no rg_token,
     * the other the rg_token query and no headers.
     */
    @GET("/api/v1/owned-items")
    suspend fun getOwnedItems(
        @HeaderMap headers: Map<String, String>,
        @Query("market") market: String,
        @Query("app_identifier") appId: String,
        @Query("include_expired") includeExpired: Boolean
    ): OwnedItemResponse

    @GET("/api/v1/owned-items")
    suspend fun getOwnedItemsByRgToken(
        @Query("market") market: String,
        @Query("app_identifier") appId: String,
        @Query("rg_token") rgToken: String,
        @Query("include_expired") includeExpired: Boolean
    ): OwnedItemResponse

    /**
     * Both register functions post to one path and differ only in the body type serialized; the
     * market value is passed separately by the caller.
     */
    @POST("/api/v1/receipts")
    suspend fun registerGoogleReceipts(
        @HeaderMap headers: Map<String, String>,
        @Query("market") market: String,
        @Query("app_identifier") appId: String,
        @Body receipts: IAPReceipts.Google
    ): RegisterResponse

    @POST("/api/v1/receipts")
    suspend fun registerAmazonReceipts(
        @HeaderMap headers: Map<String, String>,
        @Query("market") market: String,
        @Query("app_identifier") appId: String,
        @Body receipts: IAPReceipts.Amazon
    ): RegisterResponse
}
