/*
 * Loads the feedback a user has received and exposes it as a StateFlow of Status values. Each
 * change to the Compose state sdrnUserId reaches snapshotFlow, null values are dropped, and
 * mapLatest calls trustService.getReceivedFeedback. If the id changes while a call is running,
 * mapLatest cancels the older call.
 */
package no.fenrivex.trustcomponent.ui.publicfeedback

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn

import no.fenrivex.trustcomponent.api.TrustService
import no.fenrivex.trustcomponent.model.Participant
import no.fenrivex.trustcomponent.utils.Status

internal class PublicFeedbackViewModel internal constructor(
    private val trustService: TrustService,
) : ViewModel() {
    var sdrnUserId: String? by mutableStateOf(null)

    /**
     * The flow stays at Loading until a non-null id is set and a collector subscribes. Upstream
     * work stops 5000 ms after the last subscriber leaves.
     */
    internal val participantFeedback: StateFlow<Status<List<Participant>>> = snapshotFlow { sdrnUserId }
        .filterNotNull()
        .mapLatest { userId ->
            trustService.getReceivedFeedback(userId).fold(
                ifRight = { participantList ->
                    when {
                        // An empty list is reported as Empty rather than as a Success.
                        // sortedByDescending ranks a null givenAt as lowest, so participants
                        // without feedback come last.
                        participantList.isEmpty() -> Status.Empty
                        else -> Status.Success(
                            participantList.sortedByDescending { participant ->
                                participant.feedback?.givenAt
                            }
                        )
                    }
                },
                ifLeft = { throwable -> Status.Error(throwable) },
            )
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000L),
            initialValue = Status.Loading
        )
}
