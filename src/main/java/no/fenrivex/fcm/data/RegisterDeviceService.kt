package no.fenrivex.fcm.data

import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/** The gateway's push-device registry: links a device's push token to the logged-in user, or unlinks it. */
interface RegisterDeviceService {
    @POST("push/devices")
    fun register(@Body body: RegisterDeviceBody): Completable

    @DELETE("push/devices/{platform}/{token}")
    fun unregister(
        @Path("platform") platform: String,
        @Path("token") token: String,
        @Header("Authorization") bearerToken: String,
    ): Completable
}

data class RegisterDeviceBody(
    val token: String,
    val platform: String,
    val keyType: String,
    val model: String,
    val appVersionCode: Int,
    val osVersion: Int,
    val packageName: String,
)
