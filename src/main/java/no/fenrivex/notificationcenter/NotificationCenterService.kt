package no.fenrivex.notificationcenter

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Path

/** The gateway's notification centre (NOTIFICATION-CENTER): the new ads of the signed-in user's saved searches. */
interface NotificationCenterService {
    @Headers("FINN-GW-Service: NOTIFICATION-CENTER")
    @GET("notifications")
    suspend fun getNotifications(): NotificationCenterResponse

    @Headers("FINN-GW-Service: NOTIFICATION-CENTER")
    @PUT("notifications/{notificationId}/read")
    suspend fun markRead(@Path("notificationId") notificationId: Long)
}

/** The notification centre's answer: newest first. */
data class NotificationCenterResponse(val notifications: List<NotificationCenterItem> = emptyList())

/** A new ad for a saved search. */
data class NotificationCenterItem(
    val id: Long = 0,
    val savedSearchId: Long = 0,
    val savedSearchName: String? = null,
    val adId: Long = 0,
    val title: String = "",
    val image: String? = null,
    val location: String? = null,
    val company: String? = null,
    val price: Int? = null,
    val timestamp: String = "",
    val read: Boolean = false,
)
