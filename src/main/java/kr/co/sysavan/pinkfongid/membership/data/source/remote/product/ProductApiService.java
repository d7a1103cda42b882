/*
 * Retrofit interface with two suspend GET calls to the same products endpoint, sending the same
 * header and query parameters. They differ only in the response type the body is converted to: the
 * interactive or the Ptv variant of ProductPageResponse. As seen from Java, each call takes a
 * trailing Continuation and returns Object, either the finished result or the coroutine suspension
 * marker.
 */
package kr.co.sysavan.pinkfongid.membership.data.source.remote.product;

import kotlin.coroutines.Continuation;

import kr.co.sysavan.pinkfongid.membership.data.response.ProductPageResponse;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface ProductApiService {
    /**
     * Same path and queries as getPtvProducts; callers choose this method when they expect the
     * Interactive page shape.
     */
    @Headers("Content-Type: application/json")
    @GET("/api/v2/products")
    Object getInteractiveProducts(
            @Header("Authorization") String authorization,
            @Query("rg_token") String rgToken,
            @Query("status") String status,
            @Query("app_identifier") String appIdentifier,
            @Query("market") String market,
            @Query("lang") String lang,
            Continuation<? super ProductPageResponse.Interactive> $completion
    );
    /**
     * Same request as getInteractiveProducts, parsed as the Ptv page shape instead.
     */
    @Headers("Content-Type: application/json")
    @GET("/api/v2/products")
    Object getPtvProducts(
            @Header("Authorization") String authorization,
            @Query("rg_token") String rgToken,
            @Query("status") String status,
            @Query("app_identifier") String appIdentifier,
            @Query("market") String market,
            @Query("lang") String lang,
            Continuation<? super ProductPageResponse.Ptv> $completion
    );
}
