/*
 * Holds the state of one saved search's notification detail. The setters take the navigation
 * arguments as strings. loadNotifications then fetches all notifications, keeps this search's,
 * publishes them as rows, and loads the saved search's description into the title. The setters
 * must run before loading, because the load reads searchId, firstItemId and singleDay at that
 * moment. Rx subscriptions share one CompositeDisposable, which is cleared both on destroy and
 * when the view model is cleared.
 */
package no.fenrivex.notificationcenter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.notifications.data.model.view.Notification
import no.fenrivex.android.notifications.data.model.view.SearchNotification
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState

/**
 * One saved search's notifications: its new ads (those of the first item's day when [setSingleDay]
 * is set), the search's name as the title, and the saved search for the menu's actions.
 */
class NotificationDetailViewModel(
    private val service: NotificationCenterService,
    val savedSearchRepository: SavedSearchesRepository,
) : ViewModel() {
    val disposables = CompositeDisposable()
    val snackbarHostState = FinnSnackbarHostState()
    /**
     * Null until the saved search loads, and updated again after a successful rename.
     */
    val savedSearchTitle = MutableStateFlow<String?>(null)

    private val _rows = MutableStateFlow<List<Notification>>(emptyList())
    val rows: StateFlow<List<Notification>> = _rows

    /**
     * 0 when unset or not a number, so an unparsable id matches only notifications whose
     * savedSearchId is 0.
     */
    private var searchId: Long = 0
    /**
     * Null when unset or not a number. Then no day is found, and the single-day filter lets every
     * ad through.
     */
    private var firstItemId: Long? = null
    private var lastViewedId: String? = null
    private var singleDay = false

    fun onCreate() = Unit

    fun onDestroy() = disposables.clear()

    fun setSearchId(id: String) {
        searchId = id.toLongOrNull() ?: 0
    }

    fun setFirstItemId(id: String) {
        firstItemId = id.toLongOrNull()
    }

    fun setLastViewedId(id: String?) {
        lastViewedId = id
    }

    fun setSingleDay(singleDay: Boolean) {
        this.singleDay = singleDay
    }

    /** Loads the search's name and its ads. */
    fun loadNotifications() {
        getSearch { savedSearchTitle.value = it.description }
        viewModelScope.launch {
            val items = try {
                // The server returns every notification of the user, and this filter keeps only
                // the ones for this search.
                service.getNotifications().notifications.filter { it.savedSearchId == searchId }
            } catch (e: Exception) {
                NmpLog.e(this, e)
                // A failed fetch is logged and leaves the current rows unchanged.
                return@launch
            }
            // The day is the first DAY_LENGTH characters of the first item's timestamp, which is
            // the year-month-day part of an ISO-style timestamp. It is null if that item is not
            // among this search's ads.
            val day = items.firstOrNull { it.id == firstItemId }?.timestamp?.take(DAY_LENGTH)
            // With singleDay off, or with no day found, every ad stays; otherwise only ads whose
            // timestamp starts with that day are kept. Sorting the timestamp text gives newest
            // first as long as all timestamps share one format.
            _rows.value = items
                .filter { !singleDay || day == null || it.timestamp.startsWith(day) }
                .sortedByDescending { it.timestamp }
                .map { ad ->
                    SearchNotification(
                        id = ad.id,
                        savedSearchId = searchId,
                        ad = Notification.Ad(ad.adId, ad.location, ad.company, ad.price),
                        image = ad.image,
                        content = ad.title,
                        read = ad.read,
                        timestamp = ad.timestamp,
                    )
                }
        }
    }

    /** Hands the saved search to [onLoaded] once it is read (from the database, else the server). */
    fun getSearch(onLoaded: (SavedSearch.Existing) -> Unit) {
        // The subscription is added to disposables so that clearing ends it. Errors are logged,
        // and onLoaded is not called.
        disposables.add(savedSearchRepository.getSavedSearch(searchId).subscribe(onLoaded) { NmpLog.e(this, it) })
    }

    /** Stores a renamed search; its name becomes the title. */
    fun updateSavedSearch(savedSearch: SavedSearch) {
        // A search that is not an Existing one is ignored.
        val existing = savedSearch as? SavedSearch.Existing ?: return
        disposables.add(
            savedSearchRepository.updateSavedSearch(existing, onSuccess = { savedSearchTitle.value = it.description })
        )
    }

    /** Marks an ad's notification read, here and on the server. */
    fun markRead(notification: SearchNotification) {
        // Already read, so nothing changes locally or on the server.
        if (notification.read) return
        // The row turns read at once, before the server answers, and stays read even if the call
        // fails.
        _rows.value = _rows.value.map { if (it is SearchNotification && it.id == notification.id) it.copy(read = true) else it }
        viewModelScope.launch {
            try {
                service.markRead(notification.id)
            } catch (e: Exception) {
                NmpLog.e(this, e)
            }
        }
    }

    /**
     * Clearing here as well ends the subscriptions even when onDestroy is never called.
     */
    override fun onCleared() = disposables.clear()

    private companion object {
        // The length of the day part of a timestamp; see loadNotifications.
        const val DAY_LENGTH = 10
    }
}
