/*
 * Describes Retrofit suspend calls to the item-creation-flow API for one item, addressed by a Long
 * id. An item is created with a string map, read back, and then changed through PATCH calls that
 * must carry the item's ETag in If-Match. Separate GET endpoints return predicted title and
 * description, price, category and attributes, plus the attributes the category asks for. All
 * paths start with a slash, so they resolve from the host root. Results come as Either, with
 * failures as a Left Throwable.
 */
package no.fenrivex.recommerce.camera.services

import arrow.core.Either

import no.fenrivex.recommerce.attribute.models.AttributePredictionResponse
import no.fenrivex.recommerce.attribute.models.ItemAttributeResponse
import no.fenrivex.recommerce.attribute.models.TitleAndDescriptionPredictionResponse
import no.fenrivex.recommerce.camera.models.ItemResponse
import no.fenrivex.recommerce.camera.models.TipsAndCategoryResponse
import no.fenrivex.recommerce.camera.models.UpdateBody
import no.fenrivex.recommerce.category.CategoryPredictionResponse
import no.fenrivex.recommerce.price.models.PriceResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface ItemCreationFlowService {

  /**
   * Under standard HTTP conditional requests, the server may refuse the change when the eTag no
   * longer matches the item's current version, so the tag from the latest ItemResponse should be
   * used.
   */
  @Headers("FINN-GW-Service: RC-ITEM-CREATION-FLOW-API", "Content-Type: application/json")
  @PATCH("/items/{itemId}")
  suspend fun partialUpdate(@Path("itemId") itemId: Long, @Header("If-Match") eTag: String, @Body body: UpdateBody): Either<Throwable, ItemResponse>

  @Headers("FINN-GW-Service: RC-ITEM-CREATION-FLOW-API")
  @GET("/items/{itemId}")
  suspend fun getItem(@Path("itemId") adId: Long): Either<Throwable, ItemResponse>

  /** Creates an empty item of the given ad type for the logged-in user. */
  @Headers("FINN-GW-Service: RC-ITEM-CREATION-FLOW-API", "Content-Type: application/json")
  @POST("/items")
  suspend fun createItem(@Body body: Map<String, String>): Either<Throwable, ItemResponse>

  @Headers("FINN-GW-Service: RC-ITEM-CREATION-FLOW-API")
  @GET("/items/{itemId}/predictions/title-and-description")
  suspend fun getTitleAndDescriptionPrediction(@Path("itemId") itemId: Long): Either<Throwable, TitleAndDescriptionPredictionResponse>

  @Headers("FINN-GW-Service: RC-ITEM-CREATION-FLOW-API")
  @GET("/items/{itemId}/predictions/price")
  suspend fun getPricePrediction(@Path("itemId") itemId: Long): Either<Throwable, PriceResponse>

  @Headers("FINN-GW-Service: RC-ITEM-CREATION-FLOW-API")
  @GET("/items/{itemId}/predictions/category")
  suspend fun getCategoryPredictions(@Path("itemId") itemId: Long): Either<Throwable, CategoryPredictionResponse>

  /** The select attributes that the item's category asks for. */
  @Headers("FINN-GW-Service: RC-ITEM-CREATION-FLOW-API")
  @GET("/items/{itemId}/attributes")
  suspend fun getItemAttributes(@Path("itemId") itemId: Long): Either<Throwable, ItemAttributeResponse>

  @Headers("FINN-GW-Service: RC-ITEM-CREATION-FLOW-API")
  @GET("/items/{itemId}/predictions/attributes")
  suspend fun getAttributePredictions(@Path("itemId") itemId: Long): Either<Throwable, AttributePredictionResponse>

  /** Tips (and a category) that the image service generates from a photo of the item. */
  @Headers("FINN-GW-Service: IMPROVE-IMAGE-API", "Content-Type: application/json")
  @POST("/generated-tips/{itemId}")
  suspend fun getTipsAndCategory(@Path("itemId") itemId: Long, @Body image: Map<String, String>): Either<Throwable, TipsAndCategoryResponse>

  @Headers("FINN-GW-Service: RC-ITEM-CREATION-FLOW-API", "Content-Type: application/json")
  @PATCH("/items/{itemId}")
  suspend fun partialAttributeUpdate(
    @Path("itemId") itemId: Long,
    @Header("If-Match") eTag: String,
    @Body attributes: Map<String, @JvmSuppressWildcards Any>,
  ): Either<Throwable, ItemResponse>
}
