/*
 * Binds the notification centre's list to its view model. setViewModel must be called before the
 * view is attached. Attach then registers the view with a presenter, starts collecting rows into
 * the adapter and loads notifications, and detach undoes the collection and the presenter
 * registration. Clicks are routed by row type to the object page, the saved searches or the detail
 * screen through the app navigator.
 */
package no.fenrivex.notificationcenter

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.notifications.R
import no.fenrivex.android.notifications.data.model.view.Group
import no.fenrivex.android.notifications.data.model.view.Notification
import no.fenrivex.android.notifications.data.model.view.SavedSearchNotification
import no.fenrivex.android.notifications.data.model.view.SearchNotification
import no.fenrivex.android.notifications.data.model.view.TipNotification
import no.fenrivex.android.notifications.ui.adapter.NotificationsAdapter
import no.fenrivex.android.notifications.ui.adapter.callback.NotificationEventCallback

/**
 * The notification centre's list (layout screen_center_notifications): the view model's rows while it is
 * attached. An ad opens its object page; a saved search's header, row, settings and "view all" open the
 * saved searches.
 */
class NotificationsCenterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), NotificationEventCallback {
    /**
     * An attach before setViewModel throws UninitializedPropertyAccessException.
     */
    private lateinit var model: NotificationsCenterViewModel
    private val adapter = NotificationsAdapter(this)
    private val presenter = NotificationsCenterPresenter()
    private var collecting: Job? = null

    private val recycler: RecyclerView get() = findViewById(R.id.notification_recycler)

    fun setViewModel(model: NotificationsCenterViewModel) {
        this.model = model
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // takeView here is matched by dropView in onDetachedFromWindow.
        presenter.takeView(this)
        // Each attach starts a new collection. The StateFlow delivers the current rows at once, so
        // a re-attached view shows the last list while the load runs.
        collecting = CoroutineScope(Dispatchers.Main).launch { model.rows.collect(adapter::submitList) }
        // After the first load, the view model only offers newer ads through its button rather
        // than replacing the list, so re-attaching does not change what is shown.
        model.loadNotifications()
    }

    override fun onDetachedFromWindow() {
        collecting?.cancel()
        presenter.dropView()
        super.onDetachedFromWindow()
    }

    /**
     * Position 0 is the first row; in the search sort that is the first search's group header.
     */
    fun scrollSearchPageToTop() = recycler.scrollToPosition(0)

    override fun onItemClicked(item: Notification) {
        when (item) {
            is SearchNotification -> {
                // The notification is marked read before navigating away, so its row shows as read
                // on return.
                model.markRead(item)
                getNavigator(context).set(context, GlobalScreens.ObjectPage(item.ad.id))
            }
            is Group, is SavedSearchNotification -> getNavigator(context).set(context, GlobalScreens.SavedSearches)
            else -> Unit
        }
    }

    override fun onItemUrlClicked(item: TipNotification) = Unit

    override fun onDeleteTriggered(item: Notification) = Unit

    /**
     * Settings for any search lead to the saved searches, whatever the searchId.
     */
    override fun onSettingsClicked(searchId: Long) = getNavigator(context).set(context, GlobalScreens.SavedSearches)

    /**
     * Opens the detail with singleDay false, so it lists all of the search's ads. The notification
     * id becomes the detail's first item id.
     */
    override fun onViewAllClicked(item: Notification, searchId: Long, notificationId: Long) =
        getNavigator(context).set(
            context,
            NotificationCenterScreens.NotificationDetail(notificationId.toString(), false, searchId.toString()),
        )
}
