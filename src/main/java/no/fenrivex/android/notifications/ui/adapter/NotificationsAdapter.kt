/*
 * Feeds the notification centre's list. Each row's view type is the ordinal of its
 * NotificationType, and onCreateViewHolder maps that ordinal back to a holder built on a fresh
 * ComposeView. Binding then hands the row and the shared callback to that holder.
 */
package no.fenrivex.android.notifications.ui.adapter

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.notifications.data.model.view.Notification
import no.fenrivex.android.notifications.data.model.view.NotificationType
import no.fenrivex.android.notifications.data.model.view.SearchNotification
import no.fenrivex.android.notifications.ui.adapter.callback.NotificationEventCallback
import no.fenrivex.android.notifications.ui.adapter.viewholder.BaseItemViewHolder
import no.fenrivex.android.notifications.ui.adapter.viewholder.GroupViewHolder
import no.fenrivex.android.notifications.ui.adapter.viewholder.SavedSearchNotificationLayout
import no.fenrivex.android.notifications.ui.adapter.viewholder.SavedSearchViewHolder
import no.fenrivex.android.notifications.ui.adapter.viewholder.UnknownViewHolder

/** The notification centre's rows, each drawn by the holder of its type. */
class NotificationsAdapter(private val callback: NotificationEventCallback) :
    ListAdapter<Notification, BaseItemViewHolder>(DIFF) {

    /**
     * onCreateViewHolder turns the ordinal back into the same enum, so both sides agree whatever
     * order the entries have.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder {
        val view = ComposeView(parent.context).apply {
            // Inside a RecyclerView, this strategy disposes the composition when the pool releases
            // the view, not each time the row detaches for reuse.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
        }
        // Any type without a holder of its own gets UnknownViewHolder.
        return when (NotificationType.entries[viewType]) {
            NotificationType.LOCAL_GROUP -> GroupViewHolder(view)
            NotificationType.SEARCH -> SearchNotificationViewHolder(view)
            NotificationType.SAVED_SEARCH -> SavedSearchViewHolder(view)
            else -> UnknownViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: BaseItemViewHolder, position: Int) = holder.bind(getItem(position), callback)

    /** A new ad for a saved search, drawn by [SavedSearchNotificationLayout]. */
    private class SearchNotificationViewHolder(private val view: ComposeView) : BaseItemViewHolder(view) {
        override fun setupView() {
            view.setContent {
                // The cast expects every SEARCH row to be a SearchNotification; any other class
                // throws ClassCastException.
                NMPTheme { SavedSearchNotificationLayout(notification as SearchNotification, eventCallback) }
            }
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<Notification>() {
            // Identity here is full equality, so a notification with any changed field counts as a
            // different item and is removed and inserted rather than updated in place.
            override fun areItemsTheSame(oldItem: Notification, newItem: Notification) = oldItem == newItem
            override fun areContentsTheSame(oldItem: Notification, newItem: Notification) = oldItem == newItem
        }
    }
}
