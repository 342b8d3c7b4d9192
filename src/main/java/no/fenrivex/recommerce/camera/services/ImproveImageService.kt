/*
 * Describes Retrofit suspend calls to the image-improvement API, each routed through the gateway
 * by its FINN-GW-Service header. The item id travels as a String path segment, and image data goes
 * as a string map serialized into a JSON object. Every result is declared as Either, so a failure
 * comes back as a Left holding a Throwable.
 */
package no.fenrivex.recommerce.camera.services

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

interface ImproveImageService {

  @Headers("FINN-GW-Service: IMPROVE-IMAGE-API")
  @POST("predict-categories/{itemId}")
  suspend fun getCategorySuggestions(@Path("itemId") adId: String, @Body image: Map<String, String>): Either<Throwable, CategorySuggestions>

  @Headers("FINN-GW-Service: IMPROVE-IMAGE-API")
  @POST("item-insertion-attributes/{itemId}")
  suspend fun getAttributesSuggestions(@Path("itemId") adId: String, @Body attributesRequestBody: AttributesRequest): Either<Throwable, AttributesSuggestion>

  /**
   * The leading slash makes Retrofit resolve this path from the host root and not under the base
   * URL's path, unlike the other three endpoints here.
   */
  @Headers("FINN-GW-Service: IMPROVE-IMAGE-API", "Content-Type: application/json")
  @POST("/generated-tips/{itemId}")
  suspend fun getTipsAndCategory(@Path("itemId") adId: String, @Body image: Map<String, String>): Either<Throwable, AdInsertionPredictions>

  /**
   * A plain GET with no body, keyed only by the item id.
   */
  @Headers("FINN-GW-Service: IMPROVE-IMAGE-API")
  @GET("welcome/{itemId}")
  suspend fun getWelcomeMessage(@Path("itemId") adId: String): Either<Throwable, RecommerceCameraWelcomeMessage>
}
