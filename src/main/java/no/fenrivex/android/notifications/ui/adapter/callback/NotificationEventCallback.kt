/*
 * The events a notification centre row sends up: a tap on a row, a tip's link, settings or
 * view-all, and delete requests. Each BaseItemViewHolder receives one in bind.
 */
package no.fenrivex.android.notifications.ui.adapter.callback

import no.fenrivex.android.notifications.data.model.view.Notification
import no.fenrivex.android.notifications.data.model.view.TipNotification

/** What the notification centre's rows report. */
interface NotificationEventCallback {
    fun onItemClicked(item: Notification)

    fun onItemUrlClicked(item: TipNotification)

    fun onDeleteTriggered(item: Notification)

    fun onSettingsClicked(searchId: Long)

    fun onViewAllClicked(item: Notification, searchId: Long, notificationId: Long)
}
