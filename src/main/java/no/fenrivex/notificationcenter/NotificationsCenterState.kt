/*
 * Holds the notification center's mutable screen state, defaulting to tab 0, no scroll state, one
 * page fetched, empty item lists and no user.
 */
package no.fenrivex.notificationcenter

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.notifications.data.model.view.Notification

data class NotificationsCenterState(
    @JsonProperty var currentTabPosition: Int = 0,
    var scrollState: Parcelable? = null,
    var numOfPagesFetched: Int = 1,
    var searchItems: List<Notification> = listOf(),
    var tipItems: List<Notification> = listOf(),
    var userId: Long? = null,
)
