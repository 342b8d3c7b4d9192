/*
 * Declares the Retrofit calls for image-based ad suggestions. Each suspend call puts the ad id
 * into the itemId path segment, sends the same gateway service header, and returns an Arrow Either
 * that holds either a Throwable or the parsed response.
 */
package no.fenrivex.recommerce.camera

import arrow.core.Either

import no.fenrivex.recommerce.camera.models.AdInsertionPredictions
import no.fenrivex.recommerce.camera.models.AttributesRequest
import no.fenrivex.recommerce.camera.models.AttributesSuggestion
import no.fenrivex.recommerce.camera.models.CategorySuggestions
import no.fenrivex.recommerce.camera.models.RecommerceCameraWelcomeMessage

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface RecommerceCameraService {
    /**
     * The Right side is nullable, so a successful call can still carry no welcome message.
     */
    @GET("welcome/{itemId}")
    @Headers("FINN-GW-Service: IMPROVE-IMAGE-API")
    suspend fun getWelcomeMessage(
        @Path("itemId") adId: String,
    ): Either<Throwable, RecommerceCameraWelcomeMessage?>

    /**
     * The image map is sent as a flat JSON object of string keys and values.
     */
    @POST("predict-categories/{itemId}")
    @Headers("FINN-GW-Service: IMPROVE-IMAGE-API")
    suspend fun getCategorySuggestions(
        @Path("itemId") adId: String,
        @Body image: Map<String, String>,
    ): Either<Throwable, CategorySuggestions>

    @POST("item-insertion-attributes/{itemId}")
    @Headers("FINN-GW-Service: IMPROVE-IMAGE-API")
    suspend fun getAttributesSuggestions(
        @Path("itemId") adId: String,
        @Body attributesRequestBody: AttributesRequest,
    ): Either<Throwable, AttributesSuggestion>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL.
     */
    @POST("/generated-tips/{itemId}")
    @Headers(
        "FINN-GW-Service: IMPROVE-IMAGE-API",
        "Content-Type: application/json",
    )
    suspend fun getTipsAndCategory(
        @Path("itemId") adId: String,
        @Body image: Map<String, String>,
    ): Either<Throwable, AdInsertionPredictions>
}
