/*
 * Holds the application history screen's state as Compose state, and its one-off events as a flow.
 * Loading starts in init, and both loading and deleting replace the whole list with what the
 * service returns.
 */
package no.fenrivex.android.candidateprofile.applicationhistory

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.candidateprofile.applicationhistory.data.ApplicationHistoryApiRepository
import no.fenrivex.android.candidateprofile.applicationhistory.data.model.ApplicationHistoryItem
import no.fenrivex.authdata.LoginState

/** The signed-in user's sent applications, loaded from and removed through the application history service. */
class ApplicationHistoryViewModel(
    private val repository: ApplicationHistoryApiRepository,
    private val loginState: LoginState,
) : ViewModel() {

    sealed interface Event {
        data class OpenAd(val adId: String, val adName: String) : Event
        /** The list changed: the view scrolls it back to the top. */
        data object ListUpdated : Event
    }

    var isLoading by mutableStateOf(false)
        private set
    var numberOfEntries by mutableStateOf(0)
        private set
    private val _applicationHistoryData = mutableStateOf<List<ApplicationHistoryItem>>(emptyList())
    val applicationHistoryData: State<List<ApplicationHistoryItem>> = _applicationHistoryData

    /**
     * The eight buffered slots let tryEmit succeed from non-suspending code while a collector is
     * slow; with no replay, events emitted while nobody collects are lost.
     */
    private val _events = MutableSharedFlow<Event>(extraBufferCapacity = 8)
    val events: SharedFlow<Event> = _events

    init {
        getApplicationHistoryData()
    }

    /** The history is the signed-in user's; signed out there is none to load. */
    fun getApplicationHistoryData() {
        if (!loginState.isLoggedIn()) return
        isLoading = true
        viewModelScope.launch {
            // fold handles both outcomes: a failure is only logged and leaves the old list, while
            // a success replaces it.
            repository.getApplicationHistory().fold(
                ifLeft = { NmpLog.e(this, it) },
                ifRight = { show(it.applications) },
            )
            // Reset after either branch, so loading also stops on failure; it runs on
            // viewModelScope's main dispatcher.
            isLoading = false
        }
    }

    fun onApplicationHistoryItemClicked(adId: String, adName: String) {
        _events.tryEmit(Event.OpenAd(adId, adName))
    }

    /**
     * Unlike loading, deleting neither checks the login nor sets isLoading; the service answers
     * with the remaining applications, which replace the list.
     */
    fun onApplicationHistoryDeleteItemClicked(id: String, adId: String) {
        viewModelScope.launch {
            repository.deleteApplicationHistoryItem(id).fold(
                ifLeft = { NmpLog.e(this, it) },
                ifRight = { show(it.applications) },
            )
        }
    }

    /**
     * Example: a response of three items sets numberOfEntries to 3 and emits ListUpdated, even
     * when the list is the same as before.
     */
    private fun show(applications: List<ApplicationHistoryItem>) {
        _applicationHistoryData.value = applications
        numberOfEntries = applications.size
        _events.tryEmit(Event.ListUpdated)
    }
}
