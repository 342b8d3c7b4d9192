package no.fenrivex.recommerce.camera.services

import arrow.core.Either

import no.fenrivex.recommerce.camera.models.ItemResponse
import no.fenrivex.recommerce.camera.models.UpdateBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.Path

interface ItemCreationFlowService {

  /**
   * If-Match makes the PATCH conditional: it applies only while the item's ETag still matches. A
   * leading slash resolves from the host root.
   */
  @Headers("FINN-GW-Service: RC-ITEM-CREATION-FLOW-API", "Content-Type: application/json")
  @PATCH("/items/{itemId}")
  suspend fun partialUpdate(@Path("itemId") adId: Long, @Header("If-Match") eTag: String, @Body body: UpdateBody): Either<Throwable, ItemResponse>

  @Headers("FINN-GW-Service: RC-ITEM-CREATION-FLOW-API")
  @GET("/items/{itemId}")
  suspend fun getItem(@Path("itemId") adId: Long): Either<Throwable, ItemResponse>
}
