/*
 * Loads a job ad and turns it into the item page's UI state, then adds recommendations, a contact
 * person and a job-match result on top of that state. getInitialData is the entry point: it resets
 * the state to Loading, and only after the ad loads does it start the recommendation fetch and
 * send the page-view tracking event, both of which read the current uiState. One-off actions such
 * as navigation and toasts go out through shared flows, while lasting screen data lives in state
 * flows. Click handlers call the tracking helper first and then emit navigation. Contact data and
 * per-ad scroll positions stay in memory in the view model between calls.
 */
package com.oblera.nmp.job.itempage.newitempage

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.oblera.nmp.job.itempage.newitempage.data.JobMatchRepository
import com.oblera.nmp.job.itempage.newitempage.data.NavigationEvent
import com.oblera.nmp.job.itempage.newitempage.data.NewJobItemPageRepository
import com.oblera.nmp.job.itempage.newitempage.data.UIEvent
import com.oblera.nmp.job.itempage.data.response.AdContact
import com.oblera.nmp.job.itempage.data.response.AdType
import com.oblera.nmp.job.itempage.data.response.AggregatedJobAd
import com.oblera.nmp.job.itempage.data.response.JobAd
import com.oblera.nmp.job.itempage.data.response.JobAdResponse
import com.oblera.nmp.job.itempage.newitempage.data.response.JobMatchVerdict
import com.oblera.nmp.job.itempage.data.response.MetaAggregatedJobAd
import com.oblera.nmp.job.itempage.data.response.MetaJobAd
import com.oblera.nmp.job.itempage.newitempage.tracking.JobItemPageTrackingHelper
import com.oblera.nmp.job.itempage.newitempage.ui.sections.aifab.jobmatch.JobMatchUiState
import com.oblera.nmp.job.itempage.newitempage.usecase.JobItemPageUseCases
import no.fenrivex.android.candidateprofile.data.JobProfileRepository
import com.oblera.nmp.job.shared.data.model.JobRecommendationsData
import no.fenrivex.android.candidateprofile.data.ProfileField
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.Feature
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.jobapply.data.model.SendMessageByEmailModel
import no.fenrivex.jobapply.data.model.isFormTypeKnown
import no.fenrivex.recommendationsapi.EndpointName
import retrofit2.HttpException
import java.util.concurrent.CancellationException

/**
 * Every dependency comes in through the internal constructor, and trackerHelper is public so
 * screens can log events through the same helper.
 */
open class NewJobItemPageViewModel internal constructor(
    private val auth: Auth,
    private val useCases: JobItemPageUseCases,
    private val repository: NewJobItemPageRepository,
    private val jobMatchRepository: JobMatchRepository,
    private val jobProfileRepository: JobProfileRepository,
    val trackerHelper: JobItemPageTrackingHelper,
) : ViewModel() {

    /**
     * Held in the view model so the snackbar host state outlives configuration changes along with
     * the rest of the screen state.
     */
    val snackbarHostState = FinnSnackbarHostState()

    /**
     * A MutableSharedFlow with no replay and no buffer: an event emitted while nothing collects is
     * dropped, and emit suspends until every active collector takes the event.
     */
    private val _navigation = MutableSharedFlow<NavigationEvent>()
    open val navigation: SharedFlow<NavigationEvent> = _navigation.asSharedFlow()

    private val _uiEvent = MutableSharedFlow<UIEvent>()
    open val uiEvent: SharedFlow<UIEvent> = _uiEvent.asSharedFlow()

    /**
     * Starts as Loading and becomes Content, Aggregated or Error. Later changes copy the current
     * Content or Aggregated value rather than rebuild it.
     */
    private val _uiState = MutableStateFlow<JobItemUiState>(JobItemUiState.Loading)
    open val uiState: StateFlow<JobItemUiState> = _uiState

    /**
     * Filled by the first successful contact fetch and reused until another ad is loaded. The
     * cache holds no ad id.
     */
    private var contactData: List<AdContact> = emptyList()

    // Scroll position per ad, kept in memory
    private val listScrollByAdId = mutableMapOf<Long, Pair<Int, Int>>()

    private val _jobMatchState = MutableStateFlow<JobMatchUiState>(JobMatchUiState.Idle)
    val jobMatchState = _jobMatchState.asStateFlow()

    /**
     * Each call starts again from Loading, so calling it for a second ad throws away the earlier
     * ad's state.
     */
    open fun getInitialData(adId: Long) {
        _uiState.value = JobItemUiState.Loading
        // Cleared so that openContactForm fetches the contacts for this ad instead of reusing the
        // previous ad's list.
        contactData = emptyList()

        viewModelScope.launch {
            when (val result = repository.getAllAdInfo(adId)) {
                is Either.Right -> {
                    val response = result.value
                    // Must run before gatherDataAndTrackItemPageView, which reads _uiState.value
                    // to build the tracking event. fetchRecommendations starts its own coroutine
                    // and merges its result later.
                    setBaseAdState(response)
                    fetchRecommendations(
                        adId = adId.toString(),
                        adType = response.adType,
                    )
                    gatherDataAndTrackItemPageView(adId)
                }

                is Either.Left -> {
                    val error = result.value
                    // Rethrown so that a cancelled scope stops the coroutine instead of showing an
                    // error screen.
                    if (error is CancellationException) throw error

                    Log.e("NewJobItemPageVM", "Ad load failed", error)
                    // Sends the HTTP status, such as 404 for a missing ad, or -1 for any failure
                    // that is not an HttpException, such as a network error.
                    trackerHelper.trackUnsupportedItemPageError(if (error is HttpException) error.code() else -1)
                    _uiState.value = JobItemUiState.Error(error)
                }
            }
        }
    }

    /**
     * The as? casts turn a meta object of the wrong type into null instead of throwing.
     */
    private fun setBaseAdState(response: JobAdResponse) {
        when (val adItem = response.ad) {
            is JobAd -> _uiState.value = JobItemUiState.Content(
                ad = adItem,
                meta = response.meta as? MetaJobAd,
                brandProducts = response.brandProducts,
            )

            is AggregatedJobAd -> _uiState.value = JobItemUiState.Aggregated(
                ad = adItem,
                meta = response.meta as? MetaAggregatedJobAd,
                brandProducts = response.brandProducts,
            )
        }
    }

    /**
     * The ad type picks the recommendations endpoint and the position label. The two numeric
     * arguments go to the use case unchanged.
     */
    private fun fetchRecommendations(adId: String, adType: AdType) {
        val (endpoint, position) = when (adType) {
            AdType.JOB -> EndpointName.Job to "android-job-object-v2"
            AdType.AGGREGATED_JOB -> EndpointName.JobAggregate to "android-job-agg-object"
        }

        viewModelScope.launch {
            val result =
                useCases.getRecommendationsUseCase(adId, position, 16, 50, endpoint)
            // The result is a Kotlin Result. A failure is only logged, and the page stays without
            // recommendations.
            result.onSuccess { updateRecommendations(it) }
            result.onFailure { Log.e("NewJobItemPageVM", "Recommendations failed", it) }
        }
    }

    /**
     * Recommendations only attach to Content or Aggregated. If the state is Loading or Error when
     * they arrive, it is left as it is and the data is dropped.
     */
    private fun updateRecommendations(rec: JobRecommendationsData) {
        _uiState.value = when (val state = _uiState.value) {
            is JobItemUiState.Content -> state.copy(recommendations = rec)
            is JobItemUiState.Aggregated -> state.copy(recommendations = rec)
            else -> state
        }
    }

    fun onApplyClick(
        adId: Long,
        applyUrl: String,
    ) {
        // The native flow needs both a URL containing "job/apply" and the feature flag. For
        // example, ".../job/apply/123" with the flag off still opens externally.
        if (applyUrl.isApplyForJobUrl() && Feature.JEA_NATIVE_FLOW.isSupported()) {
            checkIfNativeFormHasAllData(adId, applyUrl)
        } else {
            openExternal(adId, applyUrl)
        }
    }

    /**
     * Null-safe: a null receiver gives false, so ads without an application URL count as
     * non-internal.
     */
    private fun String?.isApplyForJobUrl() = this?.contains("job/apply") == true

    private fun checkIfNativeFormHasAllData(
        adId: Long,
        applyUrl: String,
    ) {
        viewModelScope.launch {
            // Fetches the ad info again through the use case to read its form information before
            // choosing a flow.
            val result = useCases.getAllAdInfoUseCase(adId.toString())

            if (result.isSuccess) {
                val adInfo = result.getOrNull()

                // The internal click is tracked before the form type is checked. If the flow then
                // falls back, openExternal records an external click as well.
                trackerHelper.trackClickOnJobApplyInternal(
                    adId = adId,
                    applicationUrl = applyUrl,
                    hasExtendedProfile = _uiState.value.hasExtendedProfile
                )
                val formType = adInfo?.formInfo?.formType
                if (formType?.let { isFormTypeKnown(it) } != null) {
                    _navigation.emit(NavigationEvent.OpenNativeFom(adId))
                } else {
                    openExternal(adId, applyUrl)
                }
            }

            // When the use case fails, the user still gets the external application page.
            if (result.exceptionOrNull() != null) {
                openExternal(adId, applyUrl)
            }
        }
    }

    private fun openExternal(
        adId: Long,
        applyUrl: String,
    ) {
        // The aggregate flag and the source id come from the current state. For a Content ad the
        // source id is null.
        trackerHelper.trackClickOnJobApplyExternal(
            adId = adId,
            applicationUrl = applyUrl,
            hasExtendedProfile = _uiState.value.hasExtendedProfile,
            isAggregateJobAd = _uiState.value is JobItemUiState.Aggregated,
            aggregateAdSourceId = (_uiState.value as? JobItemUiState.Aggregated)?.ad?.source?.id,
        )
        openExternalUrl(applyUrl)
    }

    fun openAggregatedAdSource(
        adId: Long,
        url: String,
    ) {
        // Falls back to "unknown" when the state is not Aggregated or the source or its name is
        // missing.
        val sourceName = (_uiState.value as? JobItemUiState.Aggregated)?.ad?.source?.name ?: "unknown"
        trackerHelper.trackClickOnAggregatedAdOriginalPage(
            adId = adId.toString(),
            source = sourceName,
        )
        openExternalUrl(url)
    }

    private fun openExternalUrl(url: String) {
        // Emitted inside a coroutine because emit suspends. The auth object travels with the URL
        // in the event.
        viewModelScope.launch { _navigation.emit(NavigationEvent.OpenExternalUrl(url, auth)) }
    }

    fun openWebsite(url: String) {
        openExternalUrl(url)
    }

    fun openReportAd(adId: Long) {
        trackerHelper.trackOnClickReportAd(adId = adId)

        viewModelScope.launch {
            _navigation.emit(NavigationEvent.OpenReportAd(adId))
        }
    }

    fun openContactForm(
        adId: Long,
        contactIndex: Int,
        name: String,
    ) {
        // An empty cache starts a fetch. That covers the first call, and also every call for an ad
        // whose contact list came back empty.
        if (contactData.isEmpty()) {
            fetchContactData(
                adId = adId,
                contactIndex = contactIndex,
                name = name,
            )
        } else {
            setContactPerson(contactData, contactIndex, name)
        }
    }

    private fun fetchContactData(
        adId: Long,
        contactIndex: Int,
        name: String,
    ) {
        viewModelScope.launch {
            val result = repository.getContactDataForAd(adId.toString())

            when (result) {
                is Either.Right -> {
                    // A null contacts list is stored as empty, so the next openContactForm call
                    // fetches again.
                    contactData = result.value.contacts.orEmpty()
                    setContactPerson(
                        contactData = contactData,
                        contactIndex = contactIndex,
                        name = name,
                    )
                }

                is Either.Left -> {
                    // A failure is only logged. The contact person stays unchanged and the user
                    // gets no feedback.
                    Log.e("NewJobItemPageVM", "No contact data for adId: $adId", result.value)
                }
            }
        }
    }

    /**
     * Looks up the contact by index first and falls back to matching by name. For example, with
     * contacts [A, B], index 5 and name "B", B is chosen. The result is applied only when the
     * state is Content; an Aggregated state is left untouched.
     */
    private fun setContactPerson(
        contactData: List<AdContact>,
        contactIndex: Int,
        name: String,
    ) {
        contactData.getOrNull(contactIndex)?.also { contact ->
            (_uiState.value as? JobItemUiState.Content)?.let { content ->
                _uiState.value = content.copy(contactPerson = contact)
            }
        } ?: run {
            contactData.find { it.name == name }?.also { contact ->
                (_uiState.value as? JobItemUiState.Content)?.let { content ->
                    _uiState.value = content.copy(contactPerson = contact)
                }
            } ?: Log.e("NewJobItemPageVM", "No contact person found at index ${contactIndex}")
        }
    }

    fun sendMessageByEmail(sendMessageByEmailModel: SendMessageByEmailModel) {
        viewModelScope.launch {
            // The "sent" toast is emitted before the request starts, and then either a success or
            // a failure toast follows.
            _uiEvent.emit(UIEvent.ShowToastMessageSent())

            val result = repository.sendMessage(
                adId = sendMessageByEmailModel.adId.toString(),
                message = sendMessageByEmailModel.message,
                replyTo = sendMessageByEmailModel.email,
                phone = sendMessageByEmailModel.phone
            )

            when (result) {
                is Either.Right -> {
                    _uiEvent.emit(UIEvent.ShowToastMessageSuccessfullySent())
                }

                is Either.Left -> {
                    _uiEvent.emit(UIEvent.ShowToastMessageFailed())
                }
            }
        }
    }

    private fun gatherDataAndTrackItemPageView(adId: Long) {
        // Reads the state that setBaseAdState just wrote, so the values reflect the freshly loaded
        // ad.
        val currentState = _uiState.value

        val itemHeading = when (currentState) {
            is JobItemUiState.Content -> currentState.ad.heading.orEmpty()
            is JobItemUiState.Aggregated -> currentState.ad.heading.orEmpty()
            else -> "unknown"
        }
        val adStatus = when (currentState) {
            is JobItemUiState.Content -> currentState.meta?.adStatus ?: "unknown"
            is JobItemUiState.Aggregated -> currentState.meta?.adStatus ?: "unknown"
            else -> "unknown"
        }
        // Builds the category. A Content ad with jobType "Engineer" gives "job > Engineer", a
        // blank jobType gives "unknown", and Aggregated or any other state gives "".
        val jobCategory = when {
            currentState is JobItemUiState.Content && !currentState.ad.jobType.isNullOrBlank() -> {
                "job > ${currentState.ad.jobType}"
            }

            currentState is JobItemUiState.Content -> "unknown"

            else -> ""
        }
        val isAggregated = currentState is JobItemUiState.Aggregated
        val hasExtendedProfile = currentState.hasExtendedProfile
        // True for any non-blank application URL, internal "job/apply" links included. Aggregated
        // ads always report false for both apply flags.
        val hasApplyExternal =
            currentState is JobItemUiState.Content && !currentState.ad.applicationUrl.isNullOrBlank()
        val hasApplyInternal =
            currentState is JobItemUiState.Content && currentState.ad.applicationUrl.isApplyForJobUrl()
        val sourceName = (currentState as? JobItemUiState.Aggregated)?.ad?.source?.name

        trackerHelper.trackViewJobItemPage(
            adId = adId,
            adName = itemHeading,
            status = adStatus,
            category = jobCategory,
            isAggregateJobAd = isAggregated,
            hasExtendedProfile = hasExtendedProfile,
            hasApplicationUrl = hasApplyExternal,
            hasInternalApplication = hasApplyInternal,
            aggregateAdSourceId = sourceName,
            tags = (currentState as? JobItemUiState.Content)?.ad?.keywords,
        )
    }

    /**
     * An ad that has not been scrolled yet restores to index 0, offset 0.
     */
    fun getListScroll(adId: Long): Pair<Int, Int> = listScrollByAdId[adId] ?: (0 to 0)

    /**
     * Overwrites the ad's earlier position. The map is never cleared here, so entries last as long
     * as the view model.
     */
    fun setListScroll(adId: Long, index: Int, offset: Int) {
        listScrollByAdId[adId] = index to offset
    }

    /**
     * Job match check.
     *
     * Loads the user's profile and checks that none of the essential fields
     * (language, bio, education) are missing.
     *  - If the profile is complete enough: fetches the job match for the ad
     *  - Otherwise: sets the insufficient info state
     */
    fun checkJobMatch(adId: String) {
        viewModelScope.launch {
            // Set before the profile request so the UI shows progress during both the profile
            // fetch and the match fetch.
            _jobMatchState.value = JobMatchUiState.Loading
            when (val result = jobProfileRepository.getProfileData()) {
                is Either.Right -> {
                    val profileData = result.value
                    // A missing profile counts as insufficient even when the missing-fields list
                    // is empty.
                    val hasProfile = profileData.data?.profile != null
                    val missingFields =
                        profileData.data?.profile?.completeness?.missingFields ?: emptyList()

                    // The profile must have all three fields. For example, missingFields [BIO]
                    // gives InsufficientInfo, while missingFields [SKILLS] goes on to the match
                    // fetch.
                    val essentialFields = setOf(
                        ProfileField.LANGUAGE,
                        ProfileField.BIO,
                        ProfileField.EDUCATION
                    )

                    // Do we have all the essential fields?
                    val hasEssentialFields = essentialFields.none { it in missingFields }

                    when {
                        hasProfile && hasEssentialFields -> fetchJobMatch(adId)
                        else -> _jobMatchState.value = JobMatchUiState.InsufficientInfo
                    }
                }
                is Either.Left -> {
                    // Uses the exception message, or a fixed text when the message is null.
                    _jobMatchState.value = JobMatchUiState.Error(
                        result.value.message ?: "Failed to fetch profile data"
                    )
                }
            }
        }
    }

    /**
     * Runs inside checkJobMatch's coroutine, so the state is still Loading when it starts. A null
     * data or jobMatch gives Error, and null fields inside a match get defaults such as a score of
     * 0 and an UNDECIDED verdict.
     */
    private suspend fun fetchJobMatch(adId: String) {
        when (val result = jobMatchRepository.getJobMatch(adId)) {
            is Either.Right -> result.value.data?.jobMatch?.let { match ->
                _jobMatchState.value = JobMatchUiState.Success(
                    tips = match.tips ?: emptyList(),
                    positives = match.positives ?: emptyList(),
                    score = match.score ?: 0,
                    verdict = match.verdict ?: JobMatchVerdict.UNDECIDED,
                )
            } ?: run {
                _jobMatchState.value = JobMatchUiState.Error("No data received")
            }

            is Either.Left -> _jobMatchState.value = JobMatchUiState.Error(
                result.value.message ?: "Unknown error occurred"
            )
        }
    }

    /**
     * Returns the job-match flow to Idle so the next checkJobMatch starts from a clean state.
     */
    fun resetJobMatchState() {
        _jobMatchState.value = JobMatchUiState.Idle
    }
}
