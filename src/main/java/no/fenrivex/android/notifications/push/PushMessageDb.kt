package no.fenrivex.android.notifications.push

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A received push message as it is kept until it is opened or dismissed. */
@Entity(tableName = "push_messages")
data class PushMessageDb(
    @PrimaryKey val referenceId: String,
    val adId: String?,
    val actionUrl: String?,
    val trackingId: String,
    val timestamp: Long,
    val title: String,
    val body: String?,
    val caption: String?,
    val footer: String?,
    val imageLabel: String?,
    val strikethroughImageLabel: String?,
    val richBody: String?,
    val imageUrl: String?,
    val notificationType: NotificationType,
    val savedSearchId: String? = null,
    val conversationId: String? = null,
    val vertical: String? = null,
    val clientId: String? = null,
    val requestId: String? = null,
)
