/*
 * Drives a CV upload through Idle, Uploading, Processing and then Success or Error, exposed as a
 * StateFlow for the sheet. The repository calls back when parsing begins, which moves the state to
 * Processing. On success, a profile refresh is requested before Success is set. On failure, the
 * error type picks a user-facing message, and dismissCVParsingState returns to Idle.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.cvparsing.CVParsingException
import no.fenrivex.android.candidateprofile.data.cvparsing.CVParsingRepository
import no.fenrivex.android.candidateprofile.data.cvparsing.CVParsingUiState
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileTracking
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.ResourceProvider

/** Fills the job profile from a CV file: uploads it, waits for the parsing, and asks for the profile to be reloaded. */
class CVParsingViewModel(
    private val repository: CVParsingRepository,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val resourceProvider: ResourceProvider,
) : ViewModel() {
    private val _cvParsingState = MutableStateFlow<CVParsingUiState>(CVParsingUiState.Idle)
    val cvParsingState: StateFlow<CVParsingUiState> = _cvParsingState
    /**
     * One extra slot lets emit return without waiting, but with no collector at emit time the
     * signal is dropped, as there is no replay.
     */
    private val _profileRefreshNeeded = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val profileRefreshNeeded: SharedFlow<Unit> = _profileRefreshNeeded

    fun trackUploadClick() {
        pulseTrackerHelper.track(JobProfileTracking.trackUploadCv())
    }

    fun uploadCVForParsing(uri: Uri, fileName: String) {
        // Set before the coroutine starts, so the sheet reacts to the tap at once.
        _cvParsingState.value = CVParsingUiState.Uploading
        viewModelScope.launch {
            // The lambda is the repository's progress callback, which moves the state from
            // Uploading to Processing.
            repository.parseCV(uri, fileName) { _cvParsingState.value = CVParsingUiState.Processing }.fold(
                { error ->
                    val message = when (error) {
                        is CVParsingException.InvalidFileType -> R.string.cv_parsing_invalid_file_type_error
                        is CVParsingException.Timeout -> R.string.cv_parsing_timeout_error
                        is CVParsingException.Failed -> R.string.cv_parsing_failed_error
                        else -> R.string.cv_parsing_upload_error
                    }
                    // Known failure types get their own message and anything else gets the generic
                    // upload error; the string is resolved here, so the state carries ready text.
                    _cvParsingState.value = CVParsingUiState.Error(resourceProvider.getString(message))
                },
                {
                    // Emitted before Success is set, so a collector reloading the profile hears of
                    // it no later than the sheet sees Success.
                    _profileRefreshNeeded.emit(Unit)
                    _cvParsingState.value = CVParsingUiState.Success
                },
            )
        }
    }

    fun dismissCVParsingState() {
        // Resets any state, Error and Success included; it doesn't stop an upload already running,
        // whose result would set the state again.
        _cvParsingState.value = CVParsingUiState.Idle
    }
}
