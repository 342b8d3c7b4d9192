/*
 * Keeps the education list as a StateFlow that starts as Loading and is filled by a profile fetch
 * started in init. Add, update and delete each send one repository call. Only when the response is
 * successful and its body has non-null data do they fetch the whole profile again. Otherwise the
 * failure is just logged and the state is left as it was. Every subscription goes into one
 * CompositeDisposable, which is cleared in onCleared.
 */
package no.fenrivex.android.candidateprofile.profile.educationhistory

import android.content.Context
import androidx.lifecycle.ViewModel
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import no.fenrivex.android.candidateprofile.common.tracking.JobProfileTracking
import no.fenrivex.android.candidateprofile.data.Education
import no.fenrivex.android.candidateprofile.data.JobProfileRepository
import no.fenrivex.android.candidateprofile.profile.edit.EducationInfoState
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.addTo
import no.fenrivex.ui.components.compose.result.State

class EducationHistoryViewModel(
    private val jobProfileRepository: JobProfileRepository,
    private val pulseTrackerHelper: PulseTrackerHelper

) : ViewModel() {

    /**
     * Collects every subscription made by this view model, so they can all be disposed together
     * when it is cleared.
     */
    private var disposable = CompositeDisposable()

    /**
     * Starts as Loading. Only getProfileData moves it to Success or Error.
     */
    private val _state = MutableStateFlow<State<List<Education>>>(State.Loading)

    init {
        getProfileData()
    }

    /**
     * Gives callers the read-only type, so only this class can write the state.
     */
    fun getState(): StateFlow<State<List<Education>>> = _state

    /**
     * Each call adds another subscription and replaces the whole list. A null at any step of
     * data?.profile?.educations gives Error, while an empty list gives Success with no items.
     */
    internal fun getProfileData() {
        jobProfileRepository.getProfileData()
            .subscribe(
                { jobProfileDetails ->
                    val educations = jobProfileDetails.data?.profile?.educations

                    if (educations != null) {
                        _state.value = State.Success(educations)
                    } else {
                        // The missing-data case and the error callback set the same message. Only
                        // the error callback logs the real cause.
                        _state.value = State.Error(Throwable("Failed to get profile data"))
                    }
                },
                { error ->
                    _state.value = State.Error(Throwable("Failed to get profile data"))
                    NmpLog.e(this, error)
                }
            ).addTo(disposable)
    }

    /**
     * Success needs both an HTTP-successful response and non-null data in its body. In every other
     * case the failure is only logged, so the screen keeps showing the old list.
     */
    internal fun updateEducationDetails(educationState: EducationInfoState) {
        jobProfileRepository.updateEducationDetails(educationState)
            .subscribe(
                { response ->
                    if (response.isSuccessful) {
                        val educationDataResult = response.body()
                        if (educationDataResult?.data != null) {
                            // Tracking happens only on this edit path and only after a confirmed
                            // success, just before the list is reloaded.
                            pulseTrackerHelper.track(JobProfileTracking.trackJobProfileEditProfileEvent())
                            getProfileData()
                        } else {
                            NmpLog.e(this, "Failed to add education")
                        }
                    } else {
                        NmpLog.e(this, "Failed to add education")
                    }
                },
                { error ->
                    NmpLog.e(this, "Failed to add education: $error")
                }
            ).addTo(disposable)
    }

    /**
     * Follows the same success check as updateEducationDetails but sends no tracking event.
     */
    internal fun addEducation(educationState: EducationInfoState) {
        jobProfileRepository.addEducation(educationState)
            .subscribe(
                { response ->
                    if (response.isSuccessful) {
                        val educationDataResult = response.body()
                        if (educationDataResult?.data != null) {
                            getProfileData()
                        } else {
                            NmpLog.e(this, "Failed to add education")
                        }
                    } else {
                        NmpLog.e(this, "Failed to add education")
                    }
                },
                { error ->
                    NmpLog.e(this, "Failed to add education: $error")
                }
            ).addTo(disposable)
    }

    /**
     * A deleted entry leaves the shown list only through the fetch that follows success. On
     * failure the list stays the same.
     */
    internal fun deleteEducation(id: Int) {
        jobProfileRepository.deleteEducation(id)
            .subscribe(
                { response ->
                    if (response.isSuccessful) {
                        val deleteDataResult = response.body()
                        if (deleteDataResult?.data != null) {
                            getProfileData()
                        } else {
                            NmpLog.e(this, "Failed to delete education")
                        }
                    } else {
                        NmpLog.e(this, "Failed to delete education")
                    }
                },
                { error ->
                    NmpLog.e(this, "Failed to delete education: $error")
                }
            ).addTo(disposable)
    }

    /**
     * Leaves navigation to the navigator found from the given context. No state here is involved.
     */
    fun goBack(context: Context) = context.getNavigator().goBack(context)

    override fun onCleared() {
        super.onCleared()
        // clear() disposes all current subscriptions, so no callback writes to _state after this
        // point.
        disposable.clear()
    }
}
