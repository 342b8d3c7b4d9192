/*
 * Exposes the summary for the user id held in Compose state as a StateFlow of Status. Each new
 * non-blank id triggers a service call. mapLatest cancels a request still in flight when the id
 * changes again. stateIn starts at Loading and keeps the upstream running according to
 * sharingStarted, which by default keeps it for five seconds after the last subscriber leaves. A
 * null or blank id emits nothing, so the last status stays.
 */
package no.fenrivex.trustcomponent.ui.summary

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import no.fenrivex.android.util.ResourceProvider
import no.fenrivex.trustcomponent.api.TrustService
import no.fenrivex.trustcomponent.utils.Status

class TrustSummaryViewModel(
  private val resourceProvider: ResourceProvider,
  private val trustService: TrustService,
  sharingStarted: SharingStarted = SharingStarted.WhileSubscribed(5000)
) : ViewModel() {

  /**
   * Snapshot state, so writes here reach the snapshotFlow below.
   */
  var sdrnUserId by mutableStateOf<String?>(null)

  val summaryStatus: StateFlow<Status<TrustSummaryModel>> = snapshotFlow { sdrnUserId?.takeIf { it.isNotBlank() } }
    .filterNotNull()
    .mapLatest { sdrnUserId ->
      try {
        val response = trustService.getSummary(sdrnUserId)
        when {
          // A successful response yields Success only with at least one received feedback, and
          // Empty otherwise. A successful response without a body becomes an Error.
          response.isSuccessful -> response.body()?.let { summaryResponse ->
            if (summaryResponse.numberOfReceivedFeedbacks > 0) {
              Status.Success(TrustSummaryModel.fromDataModel(resourceProvider, summaryResponse))
            } else {
              Status.Empty
            }
          } ?: Status.Error(Exception("Load summary failed"))
          else -> Status.Error(Exception("Load summary failed with code: ${response.code()}"))
        }
      } catch (e: CancellationException) {
        // Rethrown so that mapLatest and scope cancellation work; the general catch below would
        // otherwise turn cancellation into an Error status.
        throw e
      } catch (e: Exception) {
        Status.Error(e)
      }
    }.stateIn(viewModelScope, sharingStarted, Status.Loading)
}
