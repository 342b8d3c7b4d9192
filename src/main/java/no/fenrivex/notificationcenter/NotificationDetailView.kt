/*
 * Shows one saved search's notifications as a list; its view model is assigned from outside. On
 * attach it starts collecting the view model's rows into the adapter and asks for a load, and on
 * detach it cancels that collection. A click on a search notification marks it read and opens the
 * ad's page; the adapter's other callbacks do nothing here.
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
import no.fenrivex.android.notifications.data.model.view.Notification
import no.fenrivex.android.notifications.data.model.view.SearchNotification
import no.fenrivex.android.notifications.data.model.view.TipNotification
import no.fenrivex.android.notifications.ui.adapter.NotificationsAdapter
import no.fenrivex.android.notifications.ui.adapter.callback.NotificationEventCallback

/** A saved search's notifications (layout screen_detail_notification): its ads while attached; an ad opens its page. */
class NotificationDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), NotificationEventCallback {
    /**
     * Must be set before the view reaches the window. onAttachedToWindow reads it, and an unset
     * value throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: NotificationDetailViewModel
    private val adapter = NotificationsAdapter(this)
    private var collecting: Job? = null

    /**
     * The child is looked up on each access, so it is only found after inflation has added it.
     */
    private val recycler: RecyclerView get() = findViewById(R.id.notification_recycler)

    override fun onFinishInflate() {
        super.onFinishInflate()
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach starts a new collection on the main thread. The StateFlow first delivers the
        // current rows, so a re-attached view shows the last list before the reload answers.
        collecting = CoroutineScope(Dispatchers.Main).launch { viewModel.rows.collect(adapter::submitList) }
        viewModel.loadNotifications()
    }

    override fun onDetachedFromWindow() {
        // The scope has no other owner, so without this cancel the collection would outlive the
        // view.
        collecting?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onItemClicked(item: Notification) {
        // Only search notifications react to clicks; other rows ignore them.
        if (item is SearchNotification) {
            viewModel.markRead(item)
            getNavigator(context).set(context, GlobalScreens.ObjectPage(item.ad.id))
        }
    }

    override fun onItemUrlClicked(item: TipNotification) = Unit

    override fun onDeleteTriggered(item: Notification) = Unit

    override fun onSettingsClicked(searchId: Long) = Unit

    override fun onViewAllClicked(item: Notification, searchId: Long, notificationId: Long) = Unit
}
