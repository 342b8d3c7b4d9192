/*
 * Backs the job market front screen by loading data into Compose state and flows that the UI
 * reads, each loader running in its own coroutine in viewModelScope. On creation it records the
 * page visit, and it fetches the total ad count; the profile, profile settings and saved searches
 * are fetched only for logged-in users. The profile result decides whether the user has an
 * existing job profile, and it also builds the recommendation tabs: one default tab plus one per
 * preferred role. A separate chain saves personal details, then updates the work situation and
 * finally emits a navigation event. Opening an item requests its AI summary and its audience
 * banner placement.
 */
package no.fenrivex.android.candidateprofile.marketfront

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.domain.model.PlacementType
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingObjectPlacementUseCase
import com.oblera.nmp.job.shared.recommendations.JobRoleRecommendationRequestBuilder

import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

import no.fenrivex.android.candidateprofile.data.Profile
import no.fenrivex.android.candidateprofile.data.SettingType
import no.fenrivex.android.candidateprofile.data.WorkSituation
import no.fenrivex.android.candidateprofile.marketfront.components.savedsearches.JobSavedSearchesViewState
import no.fenrivex.android.candidateprofile.marketfront.data.AISummaryData
import no.fenrivex.android.candidateprofile.marketfront.data.GetJobStoriesUseCase
import no.fenrivex.android.candidateprofile.marketfront.data.JobMarketFrontRepositories
import no.fenrivex.android.candidateprofile.marketfront.data.UserJobProfileState
import no.fenrivex.android.recommendations.DiscoverRequest
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.authdata.LoginState
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryItem

@StabilityInferred(parameters = 0)
class JobMarketFrontViewModel(
    private val jobMarketFrontRepositories: JobMarketFrontRepositories,
    private val loginState: LoginState,
    private val getJobStoriesUseCase: GetJobStoriesUseCase,
    private val advertisingObjectPlacementUseCase: AdvertisingObjectPlacementUseCase,
    val jobMarketFrontTracker: JobMarketFrontTracker
) : ViewModel() {

    /**
     * One selectable recommendation tab; request is what the feed loads while this tab is
     * selected, and isDefault is true only for the tab built by defaultRecommendationTabs.
     */
    data class RecommendationTab(
        val id: String,
        val title: String,
        val isDefault: Boolean = false,
        val request: DiscoverRequest
    )

    private companion object {
        /**
         * Id of the default tab, which is also where the selection falls back when the selected id
         * no longer exists among the tabs.
         */
        const val DEFAULT_RECOMMENDATION_TAB_ID = "selected"
        /**
         * Position value sent with every role tab request.
         */
        const val ROLE_RECOMMENDATION_POS = "job-browse-collection-pills"
    }

    /**
     * With replay 0, late collectors never receive old events; the one-slot buffer with
     * DROP_OLDEST lets tryEmit succeed without a ready collector, keeping only the newest event if
     * two arrive before collection.
     */
    private val _navigationEvent =
        MutableSharedFlow<Pair<Boolean, WorkSituation>>(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    val navigationEvent: SharedFlow<Pair<Boolean, WorkSituation>> = _navigationEvent.asSharedFlow()
    var scrollState: LazyListState? = null
    var userJobProfileState = mutableStateOf<UserJobProfileState?>(null)
    var jobSavedSearchesViewState = mutableStateOf<JobSavedSearchesViewState>(JobSavedSearchesViewState.Hidden)
    var totalAdsAmount = mutableStateOf<Int?>(null)
    var isAiSummaryLoading by mutableStateOf(false)
    var aiSummary = mutableStateOf<AISummaryData?>(null)
    var discoverItem by mutableStateOf<DiscoveryItem?>(null)
    /**
     * discoverItem is still null when this initializer runs, so adItem starts null;
     * showAISummaryClicked keeps the two in step afterwards.
     */
    var adItem by mutableStateOf(discoverItem as? DiscoveryAdItem)
    /**
     * Written only by getBannerAudienceTrackingData, which clears it before each lookup.
     */
    var bannerAudienceTrackingData: AdvertisingData? by mutableStateOf(null)
        private set
    /**
     * True only when a recommendation email setting exists and is inactive.
     */
    var showEmailToggle by mutableStateOf(false)
    var isRefreshing = MutableStateFlow(false)
    /**
     * Starts with just the default tab; the profile load may append role tabs.
     */
    var recommendationTabs by mutableStateOf(defaultRecommendationTabs())
    var selectedRecommendationTabId by mutableStateOf(DEFAULT_RECOMMENDATION_TAB_ID)

    /**
     * Each loader only launches a coroutine and returns, so the final reset runs before any of
     * them has finished.
     */
    init {
        jobMarketFrontTracker.trackEnterJobMarketFrontPage()
        if (isLoggedIn()) {
            getExistingProfileData()
            getProfileSettings()
            getJobStories()
        }
        getTotalAmountOfAds()
        isRefreshing.value = false
    }

    fun isLoggedIn() = loginState.isLoggedIn()

    /**
     * The four loaders return as soon as their coroutines are launched, so duration measures
     * launching rather than loading; the delay keeps the refresh indicator up for at least 1000
     * ms. For example, if launching takes 5 ms, it waits 995 ms. Unlike init, these calls are not
     * gated on login.
     */
    fun refreshData() {
        viewModelScope.launch {
            isRefreshing.value = true
            val start = System.currentTimeMillis()
            getProfileSettings()
            getExistingProfileData()
            getTotalAmountOfAds()
            getJobStories()
            val duration = System.currentTimeMillis() - start
            if (duration < 1000) delay(1000 - duration)
            isRefreshing.value = false
        }
    }

    /**
     * isRefreshing is set before launching and is cleared either by a failure at any step of the
     * chain or when updateWorkSituation completes.
     */
    fun getExistingUserProfileData(workSituation: WorkSituation) {
        isRefreshing.value = true
        viewModelScope.launch {
            jobMarketFrontRepositories.userProfileRepository.userProfileEither().fold(
                ifLeft = {
                    isRefreshing.value = false
                    NmpLog.e(this, it)
                },
                ifRight = {
                    savePersonalDetails(it.fullName, it.email, it.phone, workSituation)
                }
            )
        }
    }

    /**
     * Only a profile status id of 2 counts as an existing job profile; any other status, or a
     * failed request, resets the state to NoJobProfile with only the default tab selected. Only
     * the failure path clears isRefreshing.
     */
    fun getExistingProfileData() {
        viewModelScope.launch {
            jobMarketFrontRepositories.onboardingRepository.getProfileData()
                .fold(
                    ifLeft = {
                        userJobProfileState.value = UserJobProfileState.NoJobProfile
                        recommendationTabs = defaultRecommendationTabs()
                        selectedRecommendationTabId = DEFAULT_RECOMMENDATION_TAB_ID
                        NmpLog.e(this, it)
                        isRefreshing.value = false
                    },
                    ifRight = { result ->
                        if (result.data?.profile?.profileStatus?.id == 2) {
                            val profile = result.data?.profile
                            val title = profile?.name.orEmpty()
                            // The current employment is preferred, and the first employment is
                            // used when there is none.
                            val primaryEmployment = profile?.currentEmploymentOrNull
                                ?: profile?.firstEmploymentOrNull

                            val position = primaryEmployment?.title.orEmpty()
                            val country = primaryEmployment?.company.orEmpty()
                            // Salary amount and years of experience both come from the first
                            // employment that has a salary, so they always describe the same
                            // employment.
                            val salaryInfo = profile?.employments?.firstOrNull { it.salary != null }
                            val yearlySalary = salaryInfo?.salary?.amount?.total
                            val workExperienceYears = salaryInfo?.salary?.experienceInYears
                            val roles = toRecommendedRoleTabs(profile)

                            // Uses the same name filtering as updateRecommendationTabs: null names
                            // and blank names are dropped.
                            val locations = profile
                                ?.preferredLocations
                                ?.mapNotNull { it.name }
                                ?.filterNot { it.isBlank() }
                                .orEmpty()

                            // The company goes into jobLocation and the yearly salary total into
                            // workExperience.
                            userJobProfileState.value = UserJobProfileState.ExistingJobProfile(
                                title = title,
                                position = position,
                                jobLocation = country,
                                workExperience = yearlySalary,
                                workExperienceYears = workExperienceYears,
                                roles = roles,
                                locations = locations
                            )
                            // The tabs are rebuilt from the same profile, and the current
                            // selection is kept if its id still exists.
                            updateRecommendationTabs(profile)
                        } else {
                            userJobProfileState.value = UserJobProfileState.NoJobProfile
                            recommendationTabs = defaultRecommendationTabs()
                            selectedRecommendationTabId = DEFAULT_RECOMMENDATION_TAB_ID
                        }
                    }
                )
        }
    }

    fun getJobStories() {
        viewModelScope.launch {
            // A failure shows an Error state holding the exception message, or an empty string
            // when the message is null.
            getJobStoriesUseCase().fold(
                ifLeft = { ex ->
                    NmpLog.e(this, ex)
                    jobSavedSearchesViewState.value = JobSavedSearchesViewState.Error(ex.message.orEmpty())
                },
                ifRight = { jobSavedSearchesList ->
                    if (jobSavedSearchesList.isNotEmpty()) {
                        jobSavedSearchesViewState.value = JobSavedSearchesViewState.Success(jobSavedSearchesList)
                    } else {
                        jobSavedSearchesViewState.value = JobSavedSearchesViewState.Hidden
                    }
                }
            )
        }
    }

    fun getTotalAmountOfAds() {
        viewModelScope.launch {
            // A failure leaves the previous count in place, while a success with a missing count
            // sets it to null.
            jobMarketFrontRepositories.jobAdsRepository.getJobAdsTotalAmount()
                .fold(
                    ifLeft = {
                        NmpLog.e(this, it)
                    },
                    ifRight = {
                        val totalAmount = it.data?.resultSize?.count
                        totalAdsAmount.value = totalAmount
                    }
                )
        }
    }

    private fun getProfileSettings() {
        viewModelScope.launch {
            jobMarketFrontRepositories.onboardingRepository.getProfileSettings()
                .fold(
                    ifLeft = {
                        NmpLog.e(this, it)
                    },
                    ifRight = {
                        val emailSetting = it.data?.settings?.find {
                            it.settingType == SettingType.RECOMMENDATION_EMAIL
                        }
                        showEmailToggle = emailSetting?.isActive?.not() == true
                    }
                )
        }
    }

    fun showAISummaryClicked(item: DiscoveryItem) {
        // discoverItem must be set before generateAISummary runs, because its result is only
        // applied while discoverItem still has the requested id.
        discoverItem = item
        adItem = item as? DiscoveryAdItem
        // aiSummary is cleared for the newly opened item until its result arrives. A failed
        // request leaves it empty.
        aiSummary.value = null
        generateAISummary(item.id)
        jobMarketFrontTracker.trackAISummaryView(adId = item.id)

        getBannerAudienceTrackingData(item.id)
    }

    fun onRecommendationTabSelected(tabId: String) {
        selectedRecommendationTabId = tabId
    }

    fun selectedRecommendationRequest(): DiscoverRequest {
        // recommendationTabs is only ever assigned lists that begin with the default tab, so the
        // first() fallback has an element when the selected id is unknown.
        return recommendationTabs.firstOrNull { it.id == selectedRecommendationTabId }?.request
            ?: recommendationTabs.first().request
    }

    private fun savePersonalDetails(
        fullName: String?,
        email: String?,
        phone: String?,
        workSituation: WorkSituation
    ) {
        viewModelScope.launch {
            // The fetched name, email and phone are passed on as received, including nulls.
            jobMarketFrontRepositories.onboardingRepository.savePersonalDetails(
                fullName = fullName,
                email = email,
                phone = phone
            ).fold(
                ifLeft = {
                    isRefreshing.value = false
                    NmpLog.e(this, it)
                },
                ifRight = {
                    updateWorkSituation(workSituation)
                }
            )
        }
    }

    private fun updateWorkSituation(workSituation: WorkSituation) {
        // The click is tracked before the request, so it is counted whatever the result.
        jobMarketFrontTracker.trackHeroWorkSituationClick()
        viewModelScope.launch {
            // Both outcomes clear isRefreshing and emit the same navigation event; a failure is
            // also reported through AssertUtils.
            jobMarketFrontRepositories.onboardingRepository.updateWorkSituation(workSituation).fold(
                ifLeft = {
                    isRefreshing.value = false
                    _navigationEvent.tryEmit(true to workSituation)
                    AssertUtils.sendException(it)
                },
                ifRight = {
                    isRefreshing.value = false
                    _navigationEvent.tryEmit(true to workSituation)
                }
            )
        }
    }

    private fun generateAISummary(id: String) {
        isAiSummaryLoading = true
        viewModelScope.launch {
            jobMarketFrontRepositories.aisummaryRepository.generateAISummary(id).fold(
                ifLeft = {
                    isAiSummaryLoading = false
                    NmpLog.e(this, it)
                },
                ifRight = {
                    if (discoverItem?.id == id) aiSummary.value = it.data?.summary
                    isAiSummaryLoading = false
                }
            )
        }
    }

    private fun getBannerAudienceTrackingData(id: String) {
        // Cleared first so the previous item's placement never shows; an id that does not parse as
        // a Long skips the lookup and leaves it null.
        bannerAudienceTrackingData = null
        id.toLongOrNull()?.let { adId ->
            viewModelScope.launch {
                advertisingObjectPlacementUseCase.getConfig(adId).fold(
                    ifLeft = {
                        // Errors are ignored here.
                    },
                    ifRight = { config ->
                        val placement = config.getPlacements(PlacementType.AUDIENCE)?.firstOrNull()
                        bannerAudienceTrackingData = placement
                    }
                )
            }
        }
    }

    private fun updateRecommendationTabs(profile: Profile?) {
        val locations = profile
            ?.preferredLocations
            ?.mapNotNull { it.name }
            ?.filterNot { it.isBlank() }
            .orEmpty()
        // Each role tab requests role-based recommendations built from the role title and the
        // preferred location names, 20 items per chunk.
        val roleTabs = toRecommendedRoleTabs(profile).map {
            RecommendationTab(
                id = it.id,
                title = it.title,
                request = DiscoverRequest.JobRoleRecommendations(
                    pos = ROLE_RECOMMENDATION_POS,
                    jobRepresentation = JobRoleRecommendationRequestBuilder.buildJobRepresentation(
                        roleTitle = it.title,
                        preferredLocationNames = locations
                    ),
                    chunkSize = 20
                )
            )
        }
        // The default tab always comes first, ahead of the role tabs.
        recommendationTabs = defaultRecommendationTabs() + roleTabs

        // The selection is reset only when its id disappeared, for example when a previously
        // selected role was removed from the profile.
        if (recommendationTabs.none { it.id == selectedRecommendationTabId }) {
            selectedRecommendationTabId = DEFAULT_RECOMMENDATION_TAB_ID
        }
    }

    /**
     * Titles are trimmed and blank ones are dropped. A missing or blank role id falls back to
     * "role_" plus the role's index in the original list, counting dropped roles. For example,
     * roles [" ", "Nurse" with null id] yield one tab with id "role_1" and title "Nurse".
     */
    private fun toRecommendedRoleTabs(profile: Profile?): List<UserJobProfileState.RecommendedRoleTab> {
        return profile
            ?.preferredRoles
            ?.mapIndexedNotNull { index, role ->
                val title = role.title?.trim().orEmpty()
                if (title.isBlank()) {
                    return@mapIndexedNotNull null
                }

                UserJobProfileState.RecommendedRoleTab(
                    id = role.id?.takeIf { it.isNotBlank() } ?: "role_$index",
                    title = title
                )
            }
            .orEmpty()
    }

    /**
     * The default tab has an empty title and requests live recommendations with pos
     * "android-job-profile", 20 items per chunk.
     */
    private fun defaultRecommendationTabs(): List<RecommendationTab> {
        return listOf(
            RecommendationTab(
                id = DEFAULT_RECOMMENDATION_TAB_ID,
                title = "",
                isDefault = true,
                request = DiscoverRequest.JobLiveRecommendations(
                    pos = "android-job-profile",
                    chunkSize = 20
                )
            )
        )
    }
}
