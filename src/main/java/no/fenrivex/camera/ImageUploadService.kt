package no.fenrivex.camera

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/** Uploads an ad's image as a plain body; the image's path comes back in the adinput-image-path header. */
interface ImageUploadService {
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @POST("ad/bap/{adId}/upload")
    suspend fun uploadItemImage(@Path("adId") adId: Long, @Body body: RequestBody): Response<Unit>
}
