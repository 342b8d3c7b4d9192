/*
 * Loads the candidate's employments from the repository into a StateFlow and runs add, update and
 * delete requests against it. The state starts as Loading, and init starts the first load. It
 * becomes Success with the employment list, or Error when the response lacks the list or the call
 * fails. Each mutation reloads the whole profile only when the HTTP status is successful and the
 * body carries data. Otherwise it only logs and leaves the state untouched. Every subscription
 * goes into one CompositeDisposable that is cleared when the view model is cleared.
 */
package no.fenrivex.android.candidateprofile.profile.jobhistory

import android.content.Context
import androidx.lifecycle.ViewModel
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import no.fenrivex.android.candidateprofile.common.tracking.JobProfileTracking
import no.fenrivex.android.candidateprofile.data.DeleteEmploymentResult
import no.fenrivex.android.candidateprofile.data.JobProfileRepository
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.data.AddEmployment
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.addTo
import no.fenrivex.ui.components.compose.result.State
import retrofit2.Response

class JobHistoryViewModel(
    private val jobProfileRepository: JobProfileRepository,
    private val pulseTrackerHelper: PulseTrackerHelper

) : ViewModel() {

    /**
     * Holds every repository subscription, so onCleared can dispose them together.
     */
    private var disposable = CompositeDisposable()

    /**
     * Later reloads never set Loading again, so an earlier Success stays visible until the new
     * result replaces it.
     */
    private val _state = MutableStateFlow<State<List<LastEmployment>>>(State.Loading)
    val state: StateFlow<State<List<LastEmployment>>> = _state

    init {
        getProfileData()
    }

    internal fun getProfileData() {
        jobProfileRepository.getProfileData()
            .subscribe({
                // A null anywhere in the data, profile or employments chain yields Error. An empty
                // list still counts as Success.
                val profileData = it.data?.profile?.employments
                if (profileData != null) {
                    _state.value = State.Success(profileData)
                } else {
                    _state.value = State.Error(Throwable("Failed to get profile data"))
                }
            }, { e ->
                _state.value = State.Error(Throwable("Failed to get profile data"))
                // The exception itself is only logged, while the state carries a generic message.
                NmpLog.e(this@JobHistoryViewModel, e)
            })
            .addTo(disposable)
    }

    /**
     * Success needs both a 2xx status and a non-null data field in the body. Only then is the edit
     * tracked and the list fetched again.
     */
    internal fun updateEmploymentDetails(jobDetails: LastEmployment) {
        jobProfileRepository.updateEmploymentDetails(jobDetails)
            .subscribe({ response ->
                if (response.isSuccessful) {
                    val body = response.body()
                    val profile = body?.data
                    if (profile != null) {
                        pulseTrackerHelper.track(JobProfileTracking.trackJobProfileEditProfileEvent())
                        // The list is refreshed by fetching the whole profile again rather than by
                        // patching the edited entry locally.
                        getProfileData()
                    } else {
                        NmpLog.e(this@JobHistoryViewModel, "Failed to add employment")
                    }
                } else {
                    NmpLog.e(this@JobHistoryViewModel, "Failed to add employment")
                }
            }, { e ->
                NmpLog.e(this@JobHistoryViewModel, "Failed to add employment: $e")
            })
            .addTo(disposable)
    }

    /**
     * Follows the same success test as the update call but sends no tracking event before
     * reloading.
     */
    internal fun addEmployment(jobDetails: LastEmployment) {
        jobProfileRepository.addEmployment(jobDetails)
            .subscribe({ response: Response<AddEmployment> ->
                if (response.isSuccessful) {
                    val body = response.body()
                    val profile = body?.data
                    if (profile != null) {
                        getProfileData()
                    } else {
                        NmpLog.e(this@JobHistoryViewModel, "Failed to add employment")
                    }
                } else {
                    NmpLog.e(this@JobHistoryViewModel, "Failed to add employment")
                }
            }, { e ->
                NmpLog.e(this@JobHistoryViewModel, "Failed to add employment: $e")
            })
            .addTo(disposable)
    }

    /**
     * The id identifies the employment to remove. The list is reloaded only when the response
     * reports success with non-null data.
     */
    internal fun deleteEmployment(id: Long) {
        jobProfileRepository.deleteEmployment(id)
            .subscribe({ response: Response<DeleteEmploymentResult> ->
                if (response.isSuccessful) {
                    val body = response.body()
                    val profile = body?.data
                    if (profile != null) {
                        getProfileData()
                    } else {
                        NmpLog.e(this@JobHistoryViewModel, "Failed to delete employment")
                    }
                } else {
                    NmpLog.e(this@JobHistoryViewModel, "Failed to delete employment")
                }
            }, { e ->
                NmpLog.e(this@JobHistoryViewModel, "Failed to delete employment: $e")
            })
            .addTo(disposable)
    }

    /**
     * Delegates to the app navigator and returns whatever its goBack reports.
     */
    fun goBack(context: Context): Boolean {
        return getNavigator(context).goBack(context)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing the pending subscriptions stops late responses from writing to the state after
        // the view model is gone.
        disposable.clear()
    }
}
