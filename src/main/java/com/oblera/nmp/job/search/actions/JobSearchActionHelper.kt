/*
 * Builds the job-search action cells that are placed into a search result list, and creates the
 * view holder for each of them. The two layer methods chain every action onto the layer built
 * before it, starting from the child layer they are given, and return the outermost layer. The
 * first chain adds two aggregated-ads headers when a JobCell carries the aggregated search key,
 * then Ajour, the candidate profile cells, the job promo, feedback and the content card.
 * toggleLayer changes both the stored enable flags and the live layer, and onCreateViewHolder maps
 * each action's viewType to a Compose or inflated view. The enable flags and the layers map are
 * shared state that the next layer build reads, so a toggle carries over into later rebuilds.
 */
package com.oblera.nmp.job.search.actions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.oblera.nmp.foundation.search.actions.Ajour
import com.oblera.nmp.foundation.search.actions.FoundationSearchActionHelper
import com.oblera.nmp.foundation.search.actions.LegacyFeedback
import com.oblera.nmp.foundation.search.actions.LegalText
import com.oblera.nmp.foundation.search.actions.MaxPageReached
import com.oblera.nmp.foundation.search.actions.RatingFeedback
import com.oblera.nmp.foundation.search.actions.SaveSearchHintFooter
import com.oblera.nmp.foundation.search.actions.SaveSearchHintHeader
import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.SearchContentCard
import com.oblera.nmp.foundation.search.actions.ajour.UpToDateAction
import com.oblera.nmp.foundation.search.actions.ajour.UpToDatePresenter
import com.oblera.nmp.foundation.search.actions.feedback.rating.LegacyFeedbackCardItem
import com.oblera.nmp.foundation.search.actions.feedback.rating.LegacyFeedbackListItem
import com.oblera.nmp.foundation.search.actions.feedback.rating.RatingFeedbackCardItem
import com.oblera.nmp.foundation.search.actions.feedback.rating.RatingFeedbackListItem
import com.oblera.nmp.foundation.search.actions.feedback.searchfeature.SearchFeatureFeedbackView
import com.oblera.nmp.foundation.search.actions.hint.SearchHintComposable
import com.oblera.nmp.foundation.search.actions.hint.SearchHintPresenter
import com.oblera.nmp.foundation.search.actions.itemlayer.AffixLayer
import com.oblera.nmp.foundation.search.actions.itemlayer.Layer
import com.oblera.nmp.foundation.search.actions.maxpage.MaxPageReachedContent
import com.oblera.nmp.foundation.search.compose.SaveSearchBox
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.legal.SearchLegalHeader
import com.oblera.nmp.foundation.search.resultpage.FeedbackHandler
import com.oblera.nmp.foundation.search.searchresults.CommonObjectListUtils
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.job.search.R
import com.oblera.nmp.job.search.actions.feedback.searchfeature.SearchFeatureProviderImpl
import com.oblera.nmp.job.search.ui.cell.JobCell
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.storage.UserPreferences
import no.ralrizo.search.commons.SearchKey
import no.ralrizo.search.commons.Vertical
import theme.FinnTheme

/**
 * The dependencies feed the cells: feedbackHandler goes to LegacyFeedback, the hint presenter to
 * the save-search header, userPreferences to the candidate profile flags, and upToDatePresenter to
 * Ajour. jobSearchActions is passed to the base class, and the header code adds to that same
 * collection.
 */
class JobSearchActionHelper(
    private val feedbackHandler: FeedbackHandler,
    private val searchHintPresenter: SearchHintPresenter,
    private val userPreferences: UserPreferences,
    private val upToDatePresenter: UpToDatePresenter,
) : FoundationSearchActionHelper(jobSearchActions) {

    /**
     * Starts false, so the JobPromo layer is built disabled until toggleLayer(true, JobPromo) sets
     * this flag. The next layer build then reads the new value.
     */
    private var enableJobPromo: Boolean = false
    /**
     * Each createLayer call wraps the layer that the previous step stored, and the next step reads
     * it back with getLayer(...)!!. The steps must therefore run in this order, or a lookup finds
     * nothing and throws. The returned SearchContentCard layer wraps the whole chain.
     */
    override fun createSearchActionLayersBeforeBanners(
        searchResults: SearchResults?,
        childLayer: Layer,
        positionOfUpToDateCell: Int?,
        positionOfContentCardCell: Int?,
    ): Layer {
        // Stays -1 when there are no results or no cell list, which skips both aggregated headers.
        var positionOfAggregatedAdsTitleHeader: Int = -1

        // Finds the first JobCell whose entry uses the aggregated search key. For the list [normal
        // JobCell, aggregated JobCell] the result is 1, so both headers sit at position 1. When no
        // cell matches, indexOfFirst gives -1.
        searchResults?.cellList?.let { cellList ->
            positionOfAggregatedAdsTitleHeader = cellList.indexOfFirst {
                (it as? JobCell)?.resultEntry?.mainSearchKey == SearchKey.SEARCH_ID_JOB_AGGREGATED
            }
        }
        // The title header wraps childLayer at the aggregated position. Without a match,
        // childLayer passes straight through to the next step.
        val afterTitleHeaderLayer = if (positionOfAggregatedAdsTitleHeader != -1) {
            val title = JobAggregatedAdsTitleHeader(positionOfAggregatedAdsTitleHeader)
            // Registers the header in jobSearchActions, the collection that was handed to the base
            // constructor.
            jobSearchActions.add(title)
            layers[title] = createLayer(title, childLayer)!!
            getLayer(title)!!
        } else {
            childLayer
        }

        // The action header wraps the title header layer and uses the same position.
        val afterActionHeaderLayer = if (positionOfAggregatedAdsTitleHeader != -1) {
            val actionHeader = JobAggregatedAdsActionHeader(positionOfAggregatedAdsTitleHeader)
            jobSearchActions.add(actionHeader)
            layers[actionHeader] = createLayer(actionHeader, afterTitleHeaderLayer)!!

            // The save search box of the aggregated ads header replaces the hint when it appears near the top
            if (positionOfAggregatedAdsTitleHeader < 10) {
                // The hint is only ever switched off here, never back on, so it stays off until
                // toggleLayer enables it again. An aggregated cell at index 4 disables the hint,
                // while one at index 12 leaves it as it was.
                enableHint = false
            }
            getLayer(actionHeader)!!
        } else {
            afterTitleHeaderLayer
        }

        // Ajour needs both results and a position. Its AffixLayer is built directly, force-enabled
        // and stored with setLayer, instead of going through createLayer.
        if (searchResults != null && positionOfUpToDateCell != null) {
            AffixLayer(positionOfUpToDateCell, Ajour, afterActionHeaderLayer).apply { enabled = true }.also { layer ->
                setLayer(Ajour, layer)
            }
            // Onboarding wraps Ajour when Ajour exists. Otherwise, on the else branch, it wraps
            // the action header layer directly.
            createLayer(CandidateProfileOnboarding, getLayer(Ajour)!!)
        } else {
            createLayer(CandidateProfileOnboarding, afterActionHeaderLayer)
        }
        // Enabled only for the JOB vertical when the user has no active job profile.
        getLayer(CandidateProfileOnboarding).enabled = isJobProfileOnboardingEnabled(searchResults)

        // Enabled only for the JOB vertical when the value-prop preference is true.
        createLayer(CandidateProfileValueProp, getLayer(CandidateProfileOnboarding)!!, isJobProfileValuePropEnabled(searchResults))

        createLayer(JobPromo, getLayer(CandidateProfileValueProp)!!, enableJobPromo)

        // Both feedback flags come from the base class and change through toggleLayer.
        createLayer(LegacyFeedback, getLayer(JobPromo)!!, enableLegacyFeedback)
        createLayer(RatingFeedback, getLayer(LegacyFeedback)!!, enableRatingFeedback)

        // positionOfContentCardCell may be null and is passed on unchanged.
        createLayer(SearchContentCard, getLayer(RatingFeedback)!!, enableContentCard, positionOfContentCardCell)

        return getLayer(SearchContentCard)!!
    }

    /**
     * Chains the hint footer, the hint header, the legal text and the max-page notice on top of
     * childLayer. The MaxPageReached layer is the one returned.
     */
    override fun createSearchActionLayersAfterBanners(
        searchResults: SearchResults?,
        childLayer: Layer,
    ): Layer {
        // Whether the footer shows is worked out by shouldShowFooter from the results, not by
        // enableHint.
        createLayer(SaveSearchHintFooter, childLayer, shouldShowFooter(searchResults))
        createLayer(SaveSearchHintHeader, getLayer(SaveSearchHintFooter)!!, enableHint)
        // Legal text is always enabled.
        createLayer(LegalText, getLayer(SaveSearchHintHeader)!!, true)
        // When results are null this falls back to false, so the max-page cell is hidden.
        createLayer(MaxPageReached, getLayer(LegalText)!!, searchResults?.maxPageNumberReached ?: false)

        return getLayer(MaxPageReached)!!
    }

    /**
     * Creates the view for one action viewType. Holders wrapped with
     * CommonObjectListUtils.fullSpan span every grid column. Any viewType not handled here throws
     * IllegalStateException through error().
     */
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int,
        display: Display,
        onClick: (SearchActionCell) -> Unit,
        onSaveSearchClicked: () -> Unit,
        onLegalTextClicked: () -> Unit
    ): RecyclerView.ViewHolder {
        // isList picks the list or card variant of a cell and is also passed to fullSpanCompose.
        val isList = display == Display.LIST
        val inflater: LayoutInflater = LayoutInflater.from(viewGroup.context)
        when (viewType) {
            Ajour.viewType -> {
                val composeView = ComposeView(viewGroup.context).apply {
                    setContent {
                        UpToDateAction(upToDatePresenter)
                    }
                }
                // Bottom padding follows showSeparatorForType, which is true only for view types
                // that isSearchAction rejects.
                CommonObjectListUtils.applyItemContainerPadding(
                    composeView,
                    display,
                    applyPaddingBottom = showSeparatorForType(viewType)
                )
                composeView.fullSpanCompose(isList)
                val composeViewHolder = CommonObjectListUtils.createViewHolder(composeView)
                return CommonObjectListUtils.fullSpan(composeViewHolder)
            }

            SaveSearchHintHeader.viewType -> {
                val composeView = ComposeView(viewGroup.context).apply {
                    // Explicit StaggeredGridLayoutManager params give full width and wrapped
                    // height before the holder is made full-span.
                    layoutParams = StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    setContent {
                        SearchHintComposable(searchHintPresenter)
                    }
                }
                CommonObjectListUtils.applyItemContainerPadding(
                    composeView,
                    display,
                    applyPaddingBottom = showSeparatorForType(viewType)
                )
                val composeViewHolder = CommonObjectListUtils.createViewHolder(composeView)
                return CommonObjectListUtils.fullSpan(composeViewHolder)
            }

            LegalText.viewType -> {
                val view = ComposeView(viewGroup.context).apply {
                    layoutParams = StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    setContent {
                        SearchLegalHeader(onLegalTextClicked = onLegalTextClicked)
                    }
                }
                CommonObjectListUtils.applyItemContainerPadding(
                    view,
                    display,
                    applyPaddingBottom = showSeparatorForType(viewType)
                )
                val viewHolder = CommonObjectListUtils.createViewHolder(view)
                return CommonObjectListUtils.fullSpan(viewHolder)
            }

            // This holder is not wrapped in fullSpan, so in a grid it takes a single column.
            LegacyFeedback.viewType -> {
                val view = ComposeView(viewGroup.context).apply {
                    setContent {
                        if (isList) {
                            LegacyFeedbackListItem(feedbackHandler)
                        } else {
                            LegacyFeedbackCardItem(feedbackHandler)
                        }
                    }
                }
                CommonObjectListUtils.applyItemContainerPadding(
                    view,
                    display,
                    applyPaddingBottom = showSeparatorForType(viewType)
                )
                return CommonObjectListUtils.createViewHolder(view)
            }

            // Like LegacyFeedback, this cell is not full-span and picks its list or card item by
            // isList.
            RatingFeedback.viewType -> {
                val view = ComposeView(viewGroup.context).apply {
                    setContent {
                        if (isList) {
                            RatingFeedbackListItem()
                        } else {
                            RatingFeedbackCardItem()
                        }
                    }
                }
                CommonObjectListUtils.applyItemContainerPadding(
                    view,
                    display,
                    applyPaddingBottom = showSeparatorForType(viewType)
                )
                return CommonObjectListUtils.createViewHolder(view)
            }

            SearchContentCard.viewType -> {
                val view = ComposeView(viewGroup.context)
                CommonObjectListUtils.applyItemContainerPadding(
                    view,
                    display,
                    applyPaddingBottom = showSeparatorForType(viewType)
                )
                view.fullSpanCompose(isList)

                return CommonObjectListUtils.fullSpan(CommonObjectListUtils.createViewHolder(view))
            }

            JobPromo.viewType -> {
                // A classic View with plain ViewGroup.LayoutParams, built with a provider that
                // gets the parent's context. It is not made full-span.
                val searchFeatureFeedbackView = SearchFeatureFeedbackView(
                    inflater.context,
                    isList,
                    SearchFeatureProviderImpl(viewGroup.context)
                ).apply {
                    layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                }
                return CommonObjectListUtils.createViewHolder(searchFeatureFeedbackView)
            }

            CandidateProfileOnboarding.viewType -> {
                // Inflated with attachToRoot false, because RecyclerView attaches item views
                // itself.
                val view =
                    inflater.inflate(
                        R.layout.job_result_list_job_onboarding_entry_list_item,
                        viewGroup,
                        false
                    )
                // The create-profile button reports CandidateProfileOnboarding through onClick.
                view.findViewById<View>(R.id.create_job_profile_button).setOnClickListener {
                    onClick(CandidateProfileOnboarding)
                }
                return CommonObjectListUtils.fullSpan(CommonObjectListUtils.createViewHolder(view))
            }

            CandidateProfileValueProp.viewType -> {
                val view =
                    inflater.inflate(
                        R.layout.job_result_list_job_profile_value_proposition_list_item,
                        viewGroup,
                        false
                    )
                // Hiding saves the preference and also disables the live layer, so the cell goes
                // away now and stays hidden after a rebuild.
                view.findViewById<View>(R.id.hide_item).setOnClickListener {
                    hideJobProfileValueProp()
                }
                return CommonObjectListUtils.fullSpan(CommonObjectListUtils.createViewHolder(view))
            }
            MaxPageReached.viewType -> {
                val composeView = ComposeView(viewGroup.context).apply {
                    setContent {
                        NMPTheme {
                            // The flags are fixed at hasSearches false and isLimitReached true.
                            // Editing the search reports MaxPageReached through onClick.
                            MaxPageReachedContent(hasSearches = false, isLimitReached = true, onEditSearchClick = { onClick(MaxPageReached) })
                        }
                    }
                }

                // Only the Compose view is marked full-span here; the holder is not wrapped with
                // fullSpan.
                composeView.fullSpanCompose(isList)
                val holder = CommonObjectListUtils.createViewHolder(composeView)

                return holder
            }
            JobAggregatedAdsActionHeader.viewType -> {
                val composeView = ComposeView(viewGroup.context).apply {
                    setContent {
                        // remember keeps this flag only for this ComposeView's composition. A
                        // newly created holder starts with the header shown again, and closing it
                        // never disables the layer.
                        var isShowHeader by remember { mutableStateOf(true) }

                        if (isShowHeader) {
                            val spacing = FinnTheme.dimensions.paddingMedium

                            SaveSearchBox(
                                modifier = Modifier
                                    .padding(
                                        horizontal = spacing,
                                        vertical = FinnTheme.dimensions.paddingSmall
                                    ),
                                onSaveSearchClicked = onSaveSearchClicked
                            ) {
                                // The trailing lambda flips the flag, and the box leaves the
                                // composition on the next recomposition.
                                isShowHeader = !isShowHeader
                            }
                        }
                    }
                }

                composeView.fullSpanCompose(isList)
                val holder = CommonObjectListUtils.createViewHolder(composeView)

                return holder
            }
            JobAggregatedAdsTitleHeader.viewType -> {
                val composeView = ComposeView(viewGroup.context).apply {
                    setContent {
                        SeparateSearchResultText()
                    }
                }

                composeView.fullSpanCompose(isList)
                val holder = CommonObjectListUtils.createViewHolder(composeView)

                return holder
            }

            else -> {
                // Reached for any viewType that no case above handles.
                error("View type $viewType is invalid search action")
            }
        }
    }

    /**
     * Stores the flag, so the next layer build keeps the state, and updates the live layer if one
     * exists. The ?. skips the update when the layer has not been built yet.
     */
    override fun toggleLayer(enable: Boolean, searchActionCell: SearchActionCell, searchResults: SearchResults?) {
        when (searchActionCell) {
            LegacyFeedback -> {
                enableLegacyFeedback = enable
                layers[LegacyFeedback]?.enabled = enable
            }

            RatingFeedback -> {
                enableRatingFeedback = enable
                layers[RatingFeedback]?.enabled = enable
            }

            SearchContentCard -> {
                enableContentCard = enable
                layers[SearchContentCard]?.enabled = enable
            }
            JobPromo -> {
                enableJobPromo = enable
                layers[JobPromo]?.enabled = enable
            }
            // Toggling either hint cell sets the shared enableHint. The header follows that flag,
            // while the footer is recomputed from shouldShowFooter instead of from enable.
            SaveSearchHintFooter, SaveSearchHintHeader -> {
                enableHint = enable
                layers[SaveSearchHintHeader]?.enabled = enable
                layers[SaveSearchHintFooter]?.enabled = shouldShowFooter(searchResults)
            }

            else -> {
                // Any other cell changes only its live layer. With no stored flag, the next
                // rebuild works out its state again from scratch.
                layers[searchActionCell]?.enabled = enable
            }
        }
    }

    /**
     * Separators show only for view types that are not search actions.
     */
    override fun showSeparatorForType(viewType: Int): Boolean {
        return !isSearchAction(viewType)
    }

    private fun isJobProfileOnboardingEnabled(searchResults: SearchResults?): Boolean {
        // A null result, a null key or any vertical other than JOB gives false.
        if (searchResults?.searchKey?.vertical != Vertical.JOB) {
            return false
        }
        // The default false means that a missing preference counts as no active profile, so
        // onboarding shows.
        return !userPreferences.getBoolean("job-profile-active", false)
    }

    private fun isJobProfileValuePropEnabled(searchResults: SearchResults?): Boolean {
        if (searchResults?.searchKey?.vertical != Vertical.JOB) {
            return false
        }
        // The default false keeps the value prop hidden unless the preference was set to true.
        return userPreferences.getBoolean("show-job-profile-value-prop", false)
    }

    private fun hideJobProfileValueProp() {
        // Saving false makes isJobProfileValuePropEnabled return false in later builds as well.
        userPreferences.setBoolean("show-job-profile-value-prop", false)
        layers[CandidateProfileValueProp]?.enabled = false
    }
}
