/*
 * Keeps the notification centre's state: the notifications last shown, a newer fetch held back,
 * and the chosen sort. loadNotifications fetches and either shows the result on the first load or
 * parks it in pending and raises the new-notifications button. reloadNotifications shows what is
 * parked or fetches afresh. Every change of items, sort or read state goes through show, which
 * rebuilds the rows from scratch for the current sort.
 */
package no.fenrivex.notificationcenter

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.notifications.data.model.view.Group
import no.fenrivex.android.notifications.data.model.view.Notification
import no.fenrivex.android.notifications.data.model.view.NotificationType
import no.fenrivex.android.notifications.data.model.view.SavedSearchNotification
import no.fenrivex.android.notifications.data.model.view.SearchNotification
import no.fenrivex.android.notifications.data.model.view.Sort
import no.fenrivex.android.track.RefinerHelper
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState

/**
 * The notification centre: the new ads of the user's saved searches, grouped under each search (at most
 * [ADS_PER_GROUP] each, the rest behind "view all") or one row per search. A load that finds ads the screen
 * does not show yet keeps them back and offers them through the new-notifications button.
 */
class NotificationsCenterViewModel(
    private val service: NotificationCenterService,
    private val preferences: SharedPreferences,
    private val refinerHelper: RefinerHelper,
) : ViewModel() {
    val showNewNotificationsButton: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Shown until closeListOnboarding stores the flag, so once closed it stays hidden across
     * launches.
     */
    val showListOnboarding: MutableState<Boolean> = mutableStateOf(!preferences.getBoolean(KEY_LIST_ONBOARDING_SEEN, false))
    val snackbarHostState = FinnSnackbarHostState()

    private val _rows = MutableStateFlow<List<Notification>>(emptyList())
    val rows: StateFlow<List<Notification>> = _rows

    /**
     * Null until the first successful fetch; loadNotifications uses that to tell the first load
     * from later ones.
     */
    private var shown: List<NotificationCenterItem>? = null
    /**
     * A fetched list that is not shown yet. A newer fetch replaces an older one.
     */
    private var pending: List<NotificationCenterItem>? = null
    private var sort = Sort.SEARCH

    /** Loads the notifications; the first load shows them, a later one that brings new ads offers them. */
    fun loadNotifications() {
        viewModelScope.launch {
            // A failed fetch changes nothing.
            val items = fetch() ?: return@launch
            val current = shown
            // Later loads compare ids, and only an id missing from the shown list counts as new.
            // With 1, 2, 3 shown, a fetch of 2, 3, 4 parks the list for 4. A fetch of 2, 3 alone
            // is ignored.
            if (current == null) {
                show(items)
            } else if (items.any { item -> current.none { it.id == item.id } }) {
                pending = items
                showNewNotificationsButton.value = true
            }
        }
    }

    /** Shows the newest notifications, those kept back or fetched now. */
    @Suppress("UNUSED_PARAMETER")
    fun reloadNotifications(context: Context) {
        showNewNotificationsButton.value = false
        // Pending items are shown without a network call. With nothing pending, a fresh fetch
        // runs; if it fails, the rows stay as they are.
        pending?.let { show(it) } ?: viewModelScope.launch { fetch()?.let(::show) }
        // Cleared straight after, so a parked list is shown only once.
        pending = null
    }

    fun setSelectedSort(sort: Sort) {
        this.sort = sort
        // Rebuilds the rows from the kept items without fetching. Before any load there is nothing
        // to rebuild.
        shown?.let(::show)
    }

    fun closeListOnboarding() {
        preferences.edit().putBoolean(KEY_LIST_ONBOARDING_SEEN, true).apply()
        showListOnboarding.value = false
    }

    /** Lets the survey tool show a survey meant for this screen. */
    fun checkForSurvey() = refinerHelper.trackScreen(SCREEN_NAME)

    /** Marks an ad's notification read, here and on the server. */
    fun markRead(notification: SearchNotification) {
        if (notification.read) return
        // Updates the kept items rather than the rows, then rebuilds the rows from them, so the
        // read state survives a sort change. A copy of the item inside pending is left unread.
        shown = shown?.map { if (it.id == notification.id) it.copy(read = true) else it }
        shown?.let(::show)
        // The server call is best effort: a failure is only logged, and the item stays read on
        // screen.
        viewModelScope.launch {
            try {
                service.markRead(notification.id)
            } catch (e: Exception) {
                NmpLog.e(this, e)
            }
        }
    }

    /**
     * Any exception is logged and turned into null.
     */
    private suspend fun fetch(): List<NotificationCenterItem>? =
        try {
            service.getNotifications().notifications
        } catch (e: Exception) {
            NmpLog.e(this, e)
            null
        }

    private fun show(items: List<NotificationCenterItem>) {
        shown = items
        // Items are sorted newest first by timestamp text before grouping. groupBy keeps that
        // order within each search and orders the searches by their newest ad.
        val bySearch = items.sortedByDescending { it.timestamp }.groupBy { it.savedSearchId }
        _rows.value = when (sort) {
            // One row per search, built from its newest ad: title, first item id and timestamp.
            // The counts cover all of the search's ads.
            Sort.LIST -> bySearch.map { (searchId, ads) ->
                SavedSearchNotification(
                    searchId = searchId,
                    title = ads[0].savedSearchName,
                    firstItemId = ads[0].id,
                    unreadCount = ads.count { !it.read },
                    totalCount = ads.size,
                    timestamp = ads[0].timestamp,
                )
            }
            // A header row per search, followed by at most ADS_PER_GROUP of its newest ads.
            Sort.SEARCH -> bySearch.flatMap { (searchId, ads) ->
                val group = Group(
                    title = ads[0].savedSearchName,
                    groupTimestamp = 0L,
                    type = NotificationType.LOCAL_GROUP,
                    searchId = searchId,
                    totalCount = ads.size,
                    unreadCount = ads.count { !it.read },
                    headerTitle = ads[0].savedSearchName,
                )
                val first = ads.take(ADS_PER_GROUP)
                // Only the last shown ad links to view all, and only when the search has more ads.
                // With 5 ads the third row links; with exactly 3, none does.
                listOf(group) + first.mapIndexed { index, ad ->
                    SearchNotification(
                        id = ad.id,
                        savedSearchId = searchId,
                        ad = Notification.Ad(ad.adId, ad.location, ad.company, ad.price),
                        image = ad.image,
                        content = ad.title,
                        read = ad.read,
                        timestamp = ad.timestamp,
                        linkToViewAll = index == first.lastIndex && ads.size > ADS_PER_GROUP,
                    )
                }
            }
        }
    }

    companion object {
        const val ADS_PER_GROUP = 3
        const val SCREEN_NAME = "notification_center"
        /**
         * The name of the SharedPreferences file that the module injects.
         */
        const val PREFERENCES = "notification_center"
        const val KEY_LIST_ONBOARDING_SEEN = "list_onboarding_seen"
    }
}
