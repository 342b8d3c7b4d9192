/*
 * Base of the notification centre's row holders; subclasses read notification and eventCallback in
 * setupView and setupCallbackEvents.
 */
package no.fenrivex.android.notifications.ui.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.android.notifications.data.model.view.Notification
import no.fenrivex.android.notifications.ui.adapter.callback.NotificationEventCallback

/** A notification centre row: [bind] hands it its notification and callback, then sets it up. */
abstract class BaseItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Reading this before the first bind throws UninitializedPropertyAccessException.
     */
    lateinit var notification: Notification
        private set
    lateinit var eventCallback: NotificationEventCallback
        private set

    fun bind(notification: Notification, eventCallback: NotificationEventCallback) {
        this.notification = notification
        this.eventCallback = eventCallback
        // Both fields are set before these calls run, and setupView always runs before
        // setupCallbackEvents.
        setupView()
        setupCallbackEvents()
    }

    abstract fun setupView()

    open fun setupCallbackEvents() {}
}
