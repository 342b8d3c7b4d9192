/*
 * Runs a conversational job search screen. Typed input, job-profile searches and load-more
 * requests go to the repository, and each response is merged into the conversation list kept in
 * one Orbit container state. Each public action runs as an intent that reads and reduces that
 * state, and many of them start further intents such as processSearchResponse or
 * scrollToLastUserInput. Tracking events take their figures from the last conversation entry.
 * Dynamic filters for an entry are recomputed locally from its items, and thumbs feedback moves an
 * entry through FeedbackState values, posting to the repository and showing a snackbar when a post
 * fails.
 */
package com.oblera.nmp.job.search.smartsearch.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.oblera.nmp.job.search.smartsearch.data.JobSmartSearchRepository
import com.oblera.nmp.job.search.smartsearch.data.model.DataSource
import com.oblera.nmp.job.search.smartsearch.data.model.DynamicFilter
import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchConversationModel
import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchInputModel
import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchJobProfileInputModel
import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchResponse
import com.oblera.nmp.job.search.smartsearch.data.model.SmartSearchInputHistoryItem
import com.oblera.nmp.job.search.smartsearch.data.model.SmartSearchItem
import com.oblera.nmp.job.search.smartsearch.tracking.JobSmartSearchTracking
import com.oblera.nmp.job.search.smartsearch.ui.FeedbackState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container

/**
 * The repository is a public property, so code holding the view model can call it directly. The
 * tracker helper is used only for analytics events.
 */
class JobSmartSearchViewModel(
    val repository: JobSmartSearchRepository,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel(), ContainerHost<JobSmartSearchState, JobSmartSearchSideEffect> {

    /**
     * Holds the single screen state, which starts from the defaults of JobSmartSearchState().
     * Every reduce in this class replaces it with a modified copy.
     */
    override val container = container<JobSmartSearchState, JobSmartSearchSideEffect>(
        initialState = JobSmartSearchState()
    )

    /**
     * Used only by the feedback posts in changeFeedbackState, which show FeedbackSentError here
     * when a like or dislike post fails. The UI has to host it for those messages to appear.
     */
    val snackbarHostState = FinnSnackbarHostState()

    private val discoverItem by mutableStateOf<DiscoveryItem?>(null)
    /**
     * Starts as null. discoverItem is a val that is never given another value, and a safe cast of
     * null gives null. Only outside writes to this var change it.
     */
    var adItem by mutableStateOf<DiscoveryAdItem?>(discoverItem as? DiscoveryAdItem)

    /**
     * The isJobProfilePresent argument is used only when the personalization call fails or returns
     * no flag. When the call fails, the placeholder lists fall back to empty.
     */
    fun init(isJobProfilePresent: Boolean) = intent {
        pulseTrackerHelper.track(
            JobSmartSearchTracking.trackViewSmartSearchPage()
        )
        val result = repository.getSmartSearchPersonalization()
        reduce {
            val response = result.getOrNull()
            state.copy(
                isJobProfilePresent = response?.isApplicableForJobProfileSearch ?: isJobProfilePresent,
                placeholderSearch = response?.searchExamples ?: emptyList(),
                placeholderDislike = response?.thumbsDownReasonLabels ?: emptyList()
            )
        }
    }

    /**
     * Launches in viewModelScope, inside an intent, a call that itself starts another intent. So
     * the send is not awaited here, and this intent finishes right away.
     */
    fun onInputSendClicked(input: String) = intent {
        viewModelScope.launch {
            sendInput(input)
        }
    }

    /**
     * Moves the scroll marker up to the last index when it lags behind. For example, with 3
     * entries and a marker of 1, the marker becomes 2. With an empty conversation, the marker
     * stays as it is.
     */
    internal fun sendInput(input: String) = intent {
        if (state.conversation.isNotEmpty() && state.conversation.size > state.lastViewModelIndexWithScroll) {
            reduce { state.copy(lastViewModelIndexWithScroll = state.conversation.size - 1) }
        }
        reduce {
            state.copy(scrollInProgress = false)
        }

        pulseTrackerHelper.track(
            JobSmartSearchTracking.trackStartStopSearch()
        )

        val request = JobSmartSearchInputModel(
            conversationId = state.conversationId,
            conversationLanguage = state.conversationLanguage,
            content = input,
        )

        // Typed input is stored with false as the second history field, where
        // onJobProfileBasedSearch stores true.
        reduce { state.copy(showLoadingOnly = true, inputHistory = state.inputHistory + SmartSearchInputHistoryItem(input, false)) }

        // The input is recorded and loading is shown before the request is awaited.
        val result = repository.postSearch(request)

        // The response is merged by its own intent, and then a separate intent moves the scroll
        // marker one past the last entry.
        processSearchResponse(result)
        scrollToLastUserInput()
    }

    /**
     * The input field is cleared before the search starts. The request carries only the language,
     * without the conversation id or any text. The inputToBeShown text is only added to history
     * for display.
     */
    fun onJobProfileBasedSearch(inputToBeShown: String) = intent {
        reduce {
            state.copy(
                input = ""
            )
        }
        reduce {
            state.copy(
                showLoadingOnly = true,
                shouldScrollToEnd = true,
                isJobProfileBasedSearch = true,
                inputHistory = state.inputHistory + SmartSearchInputHistoryItem(inputToBeShown, true),
            )
        }

        val request = JobSmartSearchJobProfileInputModel(
            conversationLanguage = state.conversationLanguage,
        )

        // isJobProfileBasedSearch stays true until a successful response is merged. On a failed
        // call it is left set.
        val result = repository.postJobProfileSmartSearch(request)

        processSearchResponse(result)
    }

    /**
     * Merges a search result into the conversation. The out-of-credits failure only raises the
     * banner, so showLoadingOnly keeps whatever value the caller set. Any other failure clears the
     * loading flag and the filter type, hides the bottom views and sets the error flag.
     */
    private fun processSearchResponse(result: Either<Throwable, JobSmartSearchResponse>) = intent {
        reduce { state.copy(isGeneratingAISummary = false) }
        if (result.isLeft()) {
            if (result.leftOrNull() is SmartSearchOutOfCreditsException) {
                reduce {
                    state.copy(
                        showOutOfAiCreditBanner = true,
                    )
                }
            } else {
                reduce {
                    state.copy(
                        smartSearchError = true,
                        currentFiltersType = null,
                        showBottomViews = false,
                        showLoadingOnly = false
                    )
                }
            }
        } else {
            // A success whose model converts to null ends the intent here. No entry is added, and
            // the loading flag stays as it was.
            val modelConversationModel = result.getOrNull()?.toModel() ?: return@intent

            val conversation: MutableList<JobSmartSearchConversationModel> = state.conversation.toMutableList()
            // With at least one entry and a search-result entry last, that entry is switched to
            // show all of its items before the new entry is appended after it.
            if (conversation.isNotEmpty() && conversation.last().viewType == JobSmartSearchViewType.SEARCH_ITEM) {
                conversation[conversation.size - 1] = conversation.last().copy(
                    showAdsAndFiltersForMoreLoaded = true,
                    items = conversation.last().allItems
                )
            }

            // The new entry is always appended, so a load-more response becomes a new entry after
            // the one that was expanded, not part of it.
            conversation += modelConversationModel

            val allDynamicFilters = modelConversationModel.allDynamicFilters.toMutableList()

            // A response with dynamic filters starts with only the "all items" filter active. For
            // example, filters [All, A, B] become All active and A, B inactive, and filteredItems
            // shows every item.
            if (allDynamicFilters.isNotEmpty()) {
                reduce {
                    state.copy(
                        showAllFilters = false,
                    )
                }
                val allDynamicFiltersDeselectedState = allDynamicFilters.map {
                    it.copy(
                        isActive = it.isAllItems
                    )
                }
                conversation[conversation.size - 1] = conversation.last().copy(
                    allDynamicFilters = allDynamicFiltersDeselectedState,
                    availableDynamicFilters = allDynamicFiltersDeselectedState,
                    filteredItems = conversation.last().allItems,
                )
            }

            // The scroll marker points at the entry just appended. For example, a conversation of
            // 2 entries plus the new one gives an index of 2.
            val updatedIndex = (conversation.size - 1)

            reduce {
                state.copy(
                    // Stop loading
                    showLoadingOnly = false,
                    shouldScrollToEnd = false,
                    currentFiltersType = modelConversationModel.filterType,
                    // Save data
                    conversation = conversation,
                    lastViewModelIndexWithScroll = updatedIndex,
                    isJobProfileBasedSearch = false,
                    recommendationAdsCount = state.recommendationAdsCount + modelConversationModel.recommendedAds.size,
                    searchAdsCount = state.searchAdsCount + modelConversationModel.items.size,
                )
            }
        }
    }

    /**
     * Sets the marker to the conversation size, which is one past the last index. For example, 3
     * entries give a marker of 3.
     */
    private fun scrollToLastUserInput() = intent {
        reduce {
            state.copy(
                lastViewModelIndexWithScroll = state.conversation.size,
                shouldScrollToEnd = true,
                scrollInProgress = true,
            )
        }
    }

    /**
     * The previous summary and its ad id are cleared before the request, so an old summary is not
     * shown while the new one loads. On failure, both stay null.
     */
    private fun generateAISummary(adId: String) = intent {
        reduce {
            state.copy(
                isGeneratingAISummary = true,
                aiAdSummaryResponse = null,
                aiAdSummaryVisibleAdId = null,
            )
        }
        val aiAdResult = repository.getAIJobAdSummary(adId)
        reduce {
            when (aiAdResult) {
                is Either.Left -> state.copy(
                    isGeneratingAISummary = false,
                )

                is Either.Right -> state.copy(
                    aiAdSummaryResponse = aiAdResult.value,
                    aiAdSummaryVisibleAdId = adId.toLongOrNull(),
                    isGeneratingAISummary = false,
                )
            }
        }
    }

    /**
     * Shared figures for the tracking events. The zero and empty defaults are what an empty
     * conversation reports.
     */
    data class TrackingData(
        val currentIteration: Int = 0,
        val totalIterations: Int = 0,
        val modelText: String = "",
        val recommendationAdsCount: Int = 0,
        val searchAdsCount: Int = 0,
        val showMoreClickNumber: Int = 0
    )

    /**
     * Reads the container's current state directly, not through an intent. Both iteration fields
     * are the last index: with 4 entries they are both 3. An empty conversation returns an
     * all-default TrackingData.
     */
    private fun getTrackingDataFromLastConversation(): TrackingData {
        container.stateFlow.value.let { currentState ->
            val lastConversation = currentState.conversation.lastOrNull() ?: return TrackingData()
            return TrackingData(
                currentIteration = currentState.conversation.size - 1,
                totalIterations = currentState.conversation.size - 1,
                modelText = lastConversation.history.modelText.orEmpty(),
                recommendationAdsCount = currentState.recommendationAdsCount,
                searchAdsCount = currentState.searchAdsCount,
                showMoreClickNumber = lastConversation.loadMoreClickCount,
            )
        }
    }

    /**
     * Does nothing while a load is already showing, so repeated taps send only one load-more
     * request. The request has no content, only the conversation id, the language and loadMore set
     * to true.
     */
    fun onLoadMoreClicked(index: Int) = intent {
        if (!container.stateFlow.value.showLoadingOnly) {
            reduce {
                state.copy(
                    showLoadingOnly = true,
                    shouldScrollToEnd = false,
                    isJobProfileBasedSearch = false,
                    lastViewModelIndexWithScroll = index,
                )
            }

            val request = JobSmartSearchInputModel(
                conversationId = state.conversationId,
                conversationLanguage = state.conversationLanguage,
                loadMore = true,
            )

            val response = repository.postSearch(request)
            processSearchResponse(response)
            scrollToLastUserInput()
        }
    }

    fun onInputChanged(input: String) = intent {
        reduce {
            state.copy(input = input)
        }
    }

    /**
     * The tracking event is sent before the OpenAd side effect, which the UI collects to open the
     * ad.
     */
    fun onOpenAdClick(jobTitle: String, adId: Long) = intent {
        pulseTrackerHelper.track(JobSmartSearchTracking.trackOpenAdInListDetailViewSmartSearch(adId = adId.toString(), jobTitle = jobTitle))
        postSideEffect(JobSmartSearchSideEffect.OpenAd(adId))
    }

    /**
     * Every call tracks the ad view. Only RECOMMENDATION and SEARCH sources send an extra click
     * event, and the summary request follows in every case. The tracking figures are read before
     * the summary intent changes any state.
     */
    fun showAISummary(adId: Long, adName: String, adSource: DataSource) = intent {
        pulseTrackerHelper.track(JobSmartSearchTracking.trackViewAdDetailOnSmartSearch(adId = adId.toString(), jobTitle = adName))
        val trackingData = getTrackingDataFromLastConversation()
        when (adSource) {
            DataSource.RECOMMENDATION -> {
                pulseTrackerHelper.track(
                    JobSmartSearchTracking.trackClickSearchResultFromSmartSearchRecommendationListing(
                        adId = adId.toString(),
                        currentIteration = trackingData.currentIteration,
                        totalIterations = trackingData.totalIterations,
                        modelText = trackingData.modelText,
                        recommendationAdsCount = trackingData.recommendationAdsCount,
                        searchAdsCount = trackingData.searchAdsCount,
                        showMoreClickNumber = trackingData.showMoreClickNumber
                    )
                )
            }
            DataSource.SEARCH -> {
                pulseTrackerHelper.track(
                    JobSmartSearchTracking.trackClickSearchResultFromSmartSearch(
                        adId = adId.toString(),
                        currentIteration = trackingData.currentIteration,
                        totalIterations = trackingData.totalIterations,
                        modelText = trackingData.modelText,
                        recommendationAdsCount = trackingData.recommendationAdsCount,
                        searchAdsCount = trackingData.searchAdsCount,
                        showMoreClickNumber = trackingData.showMoreClickNumber
                    )
                )
            }
            else -> {
                // Do nothing
            }
        }
        generateAISummary(adId = adId.toString())
    }

    fun hideAISummary() = intent {
        reduce { state.copy(aiAdSummaryResponse = null, aiAdSummaryVisibleAdId = null) }
    }

    /**
     * Keeps the current filters that are "all items" or that match a group id of some filtered
     * item. It then inserts, as inactive, the filters from the entry's full list whose ids occur
     * in the items but were missing from that kept list. For example, with all = [All, A, B, C],
     * current = [All, A, B] and item groups {A, C}, the kept list is [All, A]. C's original index
     * 3 is past that list's size of 2, so C is added at the end: [All, A, C inactive].
     */
    private fun calculateAvailableFilters(
        currentFilters: List<DynamicFilter>,
        filteredItems: List<SmartSearchItem>,
        conversation: JobSmartSearchConversationModel
    ): List<DynamicFilter> {
        val filtersIdsAvailableForItems = filteredItems
            .flatMap { it.displayGroupIds ?: listOf() }
            .toSet()

        val newAvailableFilters = currentFilters.filter { filter ->
            filter.isAllItems || filtersIdsAvailableForItems.contains(filter.id)
        }.toMutableList()

        val currentFilteringIds = newAvailableFilters.map { it.id }.toSet()

        val disabledFiltersIds = filtersIdsAvailableForItems.minus(currentFilteringIds)

        disabledFiltersIds.forEach { id ->
            val disabledFilter = conversation.allDynamicFilters.find { it.id == id }
            // An id with no matching filter in the entry's full list is skipped, because
            // disabledFilter is null for it.
            val originalIndex = conversation.allDynamicFilters.indexOfFirst { it.id == id }

            if (disabledFilter != null) {
                // Uses the filter's position in the full list when that position fits into the
                // list being built. Otherwise the filter goes at the end, so add never gets an
                // index out of range.
                val insertionIndex = if (originalIndex >= 0 && originalIndex <= newAvailableFilters.size) {
                    originalIndex
                } else {
                    newAvailableFilters.size
                }
                newAvailableFilters.add(insertionIndex, disabledFilter.copy(isActive = false))
            }
        }

        return newAvailableFilters
    }

    fun showNoJobProfileSheet() = intent {
        reduce { state.copy(showNoJobProfileSheet = true) }
    }

    fun hideNoJobProfileSheet() = intent {
        reduce { state.copy(showNoJobProfileSheet = false) }
    }

    /**
     * Drops the last conversation entry and the last input, then sends that input again. sendInput
     * adds the text back to the history. With an empty history, an empty string is sent.
     */
    fun onUserRetryLastInputClick() = intent {
        val input = state.inputHistory.lastOrNull()?.text.orEmpty()
        reduce {
            state.copy(
                // Remove last input from history
                conversation = state.conversation.dropLast(1),
                inputHistory = state.inputHistory.dropLast(1),
            )
        }
        sendInput(input)
    }

    fun onEditJobProfileClick() = intent {
        pulseTrackerHelper.track(JobSmartSearchTracking.trackEditProfileClicked())
    }

    /**
     * The first switch sends the tracking event for the transition from the entry's current state.
     * The entry is then updated at once, and the second switch does any request and writes the
     * final state. The first update matches entries with ==, so every entry equal to the argument
     * changes; the request and the final state use the entry's place taken before that update.
     */
    fun changeFeedbackState(
        feedbackState: FeedbackState,
        conversation: JobSmartSearchConversationModel,
        keyword: String? = null,
        freeText: String? = null
    ): Job = intent {
        // The figures are taken before this call changes the entry, so every event here reports
        // the state before the feedback change.
        val data = getTrackingDataFromLastConversation()
        when (feedbackState) {
            FeedbackState.None -> {
                // Clearing feedback reports the removal of a thumbs up when the entry was
                // LoadingSuccess. It reports the removal of a thumbs down when the entry has a
                // dislike reason. Otherwise it sends nothing.
                if (conversation.feedbackState == FeedbackState.LoadingSuccess) {
                    pulseTrackerHelper.track(
                        JobSmartSearchTracking.trackRemoveThumbsUpFeedback(
                            currentIteration = data.currentIteration,
                            totalIterations = data.totalIterations,
                            modelText = data.modelText,
                            recommendationAdsCount = data.recommendationAdsCount,
                            searchAdsCount = data.searchAdsCount,
                            showMoreClickNumber = data.showMoreClickNumber
                        )
                    )
                } else if (conversation.dislikeReason != null) {
                    pulseTrackerHelper.track(
                        JobSmartSearchTracking.trackRemoveThumbsDownFeedback(
                            dislikeReason = conversation.dislikeReason,
                            currentIteration = data.currentIteration,
                            totalIterations = data.totalIterations,
                            modelText = data.modelText,
                            recommendationAdsCount = data.recommendationAdsCount,
                            searchAdsCount = data.searchAdsCount,
                            showMoreClickNumber = data.showMoreClickNumber
                        )
                    )
                }
            }

            FeedbackState.LoadingLike,
            FeedbackState.LoadingDislike,
            FeedbackState.LoadingDislikeFreeText,
            FeedbackState.LoadingRetry -> {
                // A request for any loading state while the entry is already LoadingLike returns
                // before anything changes. So a repeated like is not posted twice.
                if (conversation.feedbackState == FeedbackState.LoadingLike) {
                    return@intent
                }
            }

            FeedbackState.Success -> {
                if (conversation.feedbackState == FeedbackState.LoadingLike) {
                    // Going from LoadingLike to Success counts as removing the thumbs up when the
                    // entry was Success before the loading state. Otherwise it counts as adding
                    // one.
                    if (conversation.previousFeedbackState == FeedbackState.Success) {
                        pulseTrackerHelper.track(
                            JobSmartSearchTracking.trackRemoveThumbsUpFeedback(
                                currentIteration = data.currentIteration,
                                totalIterations = data.totalIterations,
                                modelText = data.modelText,
                                recommendationAdsCount = data.recommendationAdsCount,
                                searchAdsCount = data.searchAdsCount,
                                showMoreClickNumber = data.showMoreClickNumber
                            )
                        )
                    } else {
                        pulseTrackerHelper.track(
                            JobSmartSearchTracking.trackThumbsUpFeedback(
                                currentIteration = data.currentIteration,
                                totalIterations = data.totalIterations,
                                modelText = data.modelText,
                                recommendationAdsCount = data.recommendationAdsCount,
                                searchAdsCount = data.searchAdsCount,
                                showMoreClickNumber = data.showMoreClickNumber
                            )
                        )
                    }
                }
            }

            FeedbackState.Error -> { }
            else -> { }
        }

        // The entry's place, taken before the entry changes: after that it equals the argument no more.
        val conversationIndex = state.conversation.indexOf(conversation)
        // keyword and freeText replace the entry's dislike reason and free text even when they are
        // null. So a call without them clears both values.
        val newConversation = state.conversation.map {
            if (it == conversation) {
                it.copy(
                    feedbackState = feedbackState,
                    previousFeedbackState = it.feedbackState,
                    dislikeReason = keyword,
                    feedbackFreeText = freeText
                )
            } else {
                it
            }
        }
        reduce {
            state.copy(
                conversation = newConversation,
            )
        }

        when (feedbackState) {
            FeedbackState.Success -> {
                // A move from a loading like, or for an entry with a dislike reason, sends nothing more.
                if (conversation.feedbackState == FeedbackState.LoadingLike || conversation.dislikeReason != null) {
                    return@intent
                }
                pulseTrackerHelper.track(
                    JobSmartSearchTracking.trackThumbsUpFeedback(
                        currentIteration = data.currentIteration,
                        totalIterations = data.totalIterations,
                        modelText = data.modelText,
                        recommendationAdsCount = data.recommendationAdsCount,
                        searchAdsCount = data.searchAdsCount,
                        showMoreClickNumber = data.showMoreClickNumber
                    )
                )
                // The entry's position in the conversation is sent as the id. If the entry was not
                // found, that position is -1, and the final reduce matches no entry.
                val stateResult = repository.postLike(conversationIndex.toString())
                val newState = if (stateResult.isLeft()) FeedbackState.Error else FeedbackState.Success
                if (stateResult.isLeft()) {
                    snackbarHostState.showFinnSnackbar(FeedbackSentError)
                }
                reduce {
                    state.copy(
                        conversation = state.conversation.mapIndexed { index, it ->
                            if (index == conversationIndex) {
                                it.copy(
                                    feedbackState = newState,
                                    previousFeedbackState = it.feedbackState,
                                    dislikeReason = keyword,
                                    feedbackFreeText = freeText
                                )
                            } else {
                                it
                            }
                        }
                    )
                }
            }
            // Posts the like right after the entry is shown as LoadingLike, then writes Success or
            // Error depending on the result.
            FeedbackState.LoadingLike -> {
                val stateResult = repository.postLike(conversationIndex.toString())
                val newState = if (stateResult.isLeft()) FeedbackState.Error else FeedbackState.Success
                if (stateResult.isLeft()) {
                    snackbarHostState.showFinnSnackbar(FeedbackSentError)
                }
                reduce {
                    state.copy(
                        conversation = state.conversation.mapIndexed { index, it ->
                            if (index == conversationIndex) {
                                it.copy(
                                    feedbackState = newState,
                                    previousFeedbackState = it.feedbackState,
                                    dislikeReason = keyword,
                                    feedbackFreeText = freeText
                                )
                            } else {
                                it
                            }
                        }
                    )
                }
            }
            // The dislike reason set in the first update is left in place here. An empty string is
            // posted when no keyword is given.
            FeedbackState.LoadingDislike -> {
                val stateResult = repository.postDislike(
                    id = conversationIndex.toString(),
                    dislikeReason = keyword.orEmpty()
                )
                val newState = if (stateResult.isLeft()) FeedbackState.Error else FeedbackState.Success
                if (stateResult.isLeft()) {
                    snackbarHostState.showFinnSnackbar(FeedbackSentError)
                }
                reduce {
                    state.copy(
                        conversation = state.conversation.mapIndexed { index, it ->
                            if (index == conversationIndex) {
                                it.copy(
                                    feedbackState = newState,
                                    previousFeedbackState = it.feedbackState,
                                    feedbackFreeText = freeText
                                )
                            } else {
                                it
                            }
                        }
                    )
                }
            }
            // Uses the shared free text from updateFeedbackFreeText, not the freeText argument.
            // The send is tracked only when that text has a non-blank value. No request is made:
            // the entry goes straight to Success, and the shared text is cleared.
            FeedbackState.LoadingDislikeFreeText -> {
                if (state.feedbackFreeText?.isNotBlank() == true) {
                    pulseTrackerHelper.track(
                        JobSmartSearchTracking.trackFeedbackThumbsDownFreeTextSendClicked(
                            feedbackFreeText = state.feedbackFreeText!!,
                        )
                    )
                }
                val newConversationState = state.conversation.mapIndexed { index, it ->
                    if (index == conversationIndex) {
                        it.copy(
                            feedbackState = FeedbackState.Success,
                            previousFeedbackState = it.feedbackState,
                            feedbackFreeText = state.feedbackFreeText,
                            dislikeReason = keyword,
                        )
                    } else {
                        it
                    }
                }
                reduce {
                    state.copy(
                        conversation = newConversationState,
                        feedbackFreeText = null,
                    )
                }
            }
            FeedbackState.LoadingRetry -> {
                // The entry is first marked Success through a nested call without keyword or free
                // text, which clears its dislike reason. Then the entry's user text is sent again.
                // getOrNull skips the nested call when the entry was not found.
                newConversation.getOrNull(conversationIndex)?.let { changeFeedbackState(FeedbackState.Success, it) }
                sendInput(conversation.history.userText.orEmpty())
            }

            else -> { }
        }
    }

    fun updateFeedbackFreeText(freeText: String) = intent {
        reduce {
            state.copy(
                feedbackFreeText = freeText
            )
        }
    }

    /**
     * The entry shown in the sheet, if any, is set to Success before the sheet's fields are
     * cleared. Its dislike reason is cleared too, because the nested call passes no keyword.
     */
    fun hideFeedbackBottomSheet() = intent {
        state.feedbackBottomSheetConversationItem?.let {
            changeFeedbackState(FeedbackState.Success, it)
        }
        reduce {
            state.copy(
                showFeedbackBottomSheet = false,
                feedbackBottomSheetConversationItem = null,
                feedbackFreeText = null,
                feedbackDislikeReason = null,
            )
        }
    }

    /**
     * The tracked text is empty when no free text was entered. Hiding the sheet then finishes the
     * entry's feedback.
     */
    fun onSendFeedback() = intent {
        pulseTrackerHelper.track(
            JobSmartSearchTracking.trackFeedbackThumbsDownFreeTextSendClicked(
                feedbackFreeText = state.feedbackFreeText.orEmpty(),
            )
        )
        hideFeedbackBottomSheet()
    }

    fun onResetConversationClick() = intent {
        // The figures are read before the reset, so the event describes the conversation being
        // discarded.
        val trackingData = getTrackingDataFromLastConversation()
        pulseTrackerHelper.track(
            JobSmartSearchTracking.trackResetSmartSearchConversation(
                currentIteration = trackingData.currentIteration,
                totalIterations = trackingData.totalIterations,
                modelText = trackingData.modelText,
                recommendationAdsCount = trackingData.recommendationAdsCount,
                searchAdsCount = trackingData.searchAdsCount,
                showMoreClickNumber = trackingData.showMoreClickNumber
            )
        )
        reduce {
            state.copy(
                showLoadingOnly = false,
                shouldScrollToEnd = false,
                input = "",
                conversation = emptyList(),
                inputHistory = emptyList(),
                showEmptyState = true,
                smartSearchError = false,
                showFeedbackBottomSheet = false,
                feedbackBottomSheetConversationItem = null,
                feedbackFreeText = null,
                feedbackDislikeReason = null,
                currentFiltersType = null,
                seenAdIds = emptyList(),
                recommendationAdsCount = 0,
                searchAdsCount = 0,
            )
        }
    }

    /**
     * The entry must be present in the state, by equality. If it is not, indexOf gives -1 and the
     * list assignment throws. The result of calculateUpdatedFilters also replaces the entry's
     * allDynamicFilters. When the available list is empty, it falls back to the updated filters.
     */
    fun onDynamicFilterChange(
        dynamicFilter: DynamicFilter,
        conversation: JobSmartSearchConversationModel,
    ) = intent {
        val selectedIndex = state.conversation.indexOf(conversation)

        val updatedDynamicFilters = calculateUpdatedFilters(dynamicFilter, conversation)
        val updatedFilteredItems = calculateFilteredItems(updatedDynamicFilters, conversation)
        val availableFilters = calculateAvailableFilters(updatedDynamicFilters, updatedFilteredItems, conversation)

        val updatedConversation = state.conversation.toMutableList()
        updatedConversation[selectedIndex] = conversation.copy(
            allDynamicFilters = updatedDynamicFilters,
            filteredItems = updatedFilteredItems,
            availableDynamicFilters = availableFilters.ifEmpty { updatedDynamicFilters }
        )

        reduce {
            state.copy(
                conversation = updatedConversation,
                lastViewModelIndexWithScroll = selectedIndex + 1,
                scrollInProgress = true,
            )
        }
    }

    /**
     * Choosing "all items" resets the full list so that only "all items" is active. Choosing any
     * other filter toggles it within the available list and turns off "all items". For example,
     * [All on, A, B] with A chosen becomes [All off, A on, B off]. Choosing A again leaves nothing
     * active, so the reset below applies.
     */
    private fun calculateUpdatedFilters(
        dynamicFilter: DynamicFilter,
        jobSmartSearchConversation: JobSmartSearchConversationModel
    ): List<DynamicFilter> {
        val updatedDynamicFilters = mutableListOf<DynamicFilter>()
        when {
            dynamicFilter.isAllItems -> {
                jobSmartSearchConversation.allDynamicFilters.forEach {
                    updatedDynamicFilters.add(it.copy(isActive = it.isAllItems))
                }
            }

            !dynamicFilter.isAllItems -> {
                jobSmartSearchConversation.availableDynamicFilters.forEach {
                    updatedDynamicFilters.add(
                        when {
                            it.id == dynamicFilter.id -> {
                                it.copy(isActive = !it.isActive)
                            }

                            it.isAllItems -> {
                                it.copy(isActive = false)
                            }

                            else -> {
                                it
                            }
                        }
                    )
                }
            }
        }

        // With no active filter left, fall back to the "all items" selection
        if (updatedDynamicFilters.none { it.isActive }) {
            val allDynamicFilters = mutableListOf<DynamicFilter>()
            jobSmartSearchConversation.allDynamicFilters.forEach {
                allDynamicFilters.add(it.copy(isActive = it.isAllItems))
            }
            return allDynamicFilters
        }

        return updatedDynamicFilters
    }

    /**
     * An active "all items" filter returns every item. Otherwise an item is kept only when its
     * group ids contain every active filter id. For example, with A and B active, an item with
     * groups [A] is dropped and one with [A, B, C] is kept. Null group ids count as empty, so such
     * an item is kept only when no filter is active.
     */
    private fun calculateFilteredItems(
        updatedDynamicFilters: List<DynamicFilter>,
        jobSmartSearchConversation: JobSmartSearchConversationModel
    ): List<SmartSearchItem> {
        val selectedDynamicFilters = updatedDynamicFilters.filter { it.isActive }
        if (selectedDynamicFilters.any { it.isAllItems }) {
            return jobSmartSearchConversation.allItems
        }

        val filteredItems = mutableListOf<SmartSearchItem>()
        jobSmartSearchConversation.allItems.forEach {
            val displayGroupIds = it.displayGroupIds.orEmpty()
            if (selectedDynamicFilters.all { filter -> displayGroupIds.contains(filter.id) } ||
                selectedDynamicFilters.isEmpty()
            ) {
                filteredItems.add(it)
            }
        }
        return filteredItems
    }
}
