/*
 * Builds the real-estate search action cells (Ajour, legacy and rating feedback, content card,
 * save-search hint footer and header, legal text, max page reached) as chained layers around the
 * result list, and creates a Compose-backed view holder for each cell type. The two layer-building
 * methods each wrap a given child layer in a fixed chain of cells and return the outermost layer.
 * onCreateViewHolder turns a cell's view type into a ComposeView inside a holder. toggleLayer
 * switches a cell on or off at runtime. For the feedback, content card and hint cells, it also
 * stores the enable flag that the build methods read, so a later rebuild keeps the choice.
 */
package com.oblera.nmp.realestate.search.actions

import android.view.ViewGroup
import androidx.compose.runtime.remember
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
import com.oblera.nmp.foundation.search.actions.hint.SearchHintComposable
import com.oblera.nmp.foundation.search.actions.hint.SearchHintPresenter
import com.oblera.nmp.foundation.search.actions.itemlayer.AffixLayer
import com.oblera.nmp.foundation.search.actions.itemlayer.Layer
import com.oblera.nmp.foundation.search.actions.maxpage.MaxPageReachedContent
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.legal.SearchLegalHeader
import com.oblera.nmp.foundation.search.resultpage.FeedbackHandler
import com.oblera.nmp.foundation.search.searchresults.CommonObjectListUtils.applyItemContainerPadding
import com.oblera.nmp.foundation.search.searchresults.CommonObjectListUtils.createViewHolder
import com.oblera.nmp.foundation.search.searchresults.CommonObjectListUtils.fullSpan
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.warp.NMPTheme

/**
 * Takes the feedback handler and the two presenters that the composables in onCreateViewHolder
 * use, and gives realEstateSearchActions to the base helper.
 */
internal class RealEstateSearchActionHelper(
    private val feedbackHandler: FeedbackHandler,
    private val searchHintPresenter: SearchHintPresenter,
    private val upToDatePresenter: UpToDatePresenter,
) :
    FoundationSearchActionHelper(realEstateSearchActions) {
    /**
     * Builds the chain Ajour, LegacyFeedback, RatingFeedback, SearchContentCard on top of
     * childLayer, each one taking the layer before it as its child, and returns the
     * SearchContentCard layer as the outermost.
     */
    override fun createSearchActionLayersBeforeBanners(
        searchResults: SearchResults?,
        childLayer: Layer,
        positionOfUpToDateCell: Int?,
        positionOfContentCardCell: Int?,
    ): Layer {
        // Ajour is only placed when both the results and its position are known; with null results
        // the chain skips Ajour even if a position is given.
        val isUpToDateEnabled = searchResults != null && positionOfUpToDateCell != null

        // The direct null check on positionOfUpToDateCell lets it be passed as a non-null Int to
        // AffixLayer.
        if (isUpToDateEnabled && positionOfUpToDateCell != null) {
            // Replaces any earlier Ajour layer with a new one, enabled from the start, at the
            // given position.
            setLayer(
                Ajour,
                AffixLayer(positionOfUpToDateCell, Ajour, childLayer).apply { enabled = true },
            )
        }

        // When Ajour is off, LegacyFeedback sits straight on childLayer, so the chain still ends
        // at SearchContentCard.
        val searchActionIndexLayer = if (isUpToDateEnabled) getLayer(Ajour) else childLayer

        // Each enable flag here is the value last stored by toggleLayer, so a rebuild keeps a cell
        // that was switched off switched off.
        createLayer(LegacyFeedback, searchActionIndexLayer, enableLegacyFeedback)
        createLayer(RatingFeedback, getLayer(LegacyFeedback), enableRatingFeedback)
        // Only the content card gets an explicit position; the feedback layers are created without
        // one.
        createLayer(SearchContentCard, getLayer(RatingFeedback), enableContentCard, positionOfContentCardCell)

        return getLayer(SearchContentCard)
    }

    /**
     * Chains SaveSearchHintFooter, SaveSearchHintHeader, LegalText and MaxPageReached on top of
     * childLayer and returns the MaxPageReached layer.
     */
    override fun createSearchActionLayersAfterBanners(
        searchResults: SearchResults?,
        childLayer: Layer
    ): Layer {
        createLayer(SaveSearchHintFooter, childLayer, shouldShowFooter(searchResults))
        createLayer(SaveSearchHintHeader, getLayer(SaveSearchHintFooter), enableHint)
        // Legal text is enabled on every rebuild, whatever toggleLayer set before.
        createLayer(LegalText, getLayer(SaveSearchHintHeader), true)
        // Null results count as not reached, so the max-page cell is off when no results are
        // given.
        createLayer(MaxPageReached, getLayer(LegalText), searchResults?.maxPageNumberReached == true)
        return getLayer(MaxPageReached)
    }

    /**
     * Each branch returns its own holder. A view type with no branch fails with an error instead
     * of falling back to a default cell.
     */
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int,
        display: Display,
        onClick: (SearchActionCell) -> Unit,
        onSaveSearchClicked: () -> Unit,
        onLegalTextClicked: () -> Unit
    ): RecyclerView.ViewHolder {
        // Decides both the list or card variant of the feedback composables and the argument to
        // fullSpanCompose.
        val isList = display == Display.LIST
        return when {
            viewType == Ajour.viewType -> {
                val upToDateView = ComposeView(viewGroup.context)
                    .apply {
                        setContent {
                            UpToDateAction(
                                presenter = upToDatePresenter,
                            )
                        }
                    }
                    .let {
                        // Bottom padding is applied only when showSeparatorForType allows a
                        // separator for this view type.
                        applyItemContainerPadding(it, display = display, applyPaddingBottom = showSeparatorForType(viewType))
                    }
                    .fullSpanCompose(isListDisplayMode = isList)
                return fullSpan(createViewHolder(upToDateView))
            }
            viewType == SaveSearchHintHeader.viewType -> {
                val saveSearchHintHeader = ComposeView(viewGroup.context)
                    .apply {
                        // Explicit staggered-grid layout params give the hint a full width and a
                        // height that wraps its content.
                        layoutParams = StaggeredGridLayoutManager.LayoutParams(
                            StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                            StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT,
                        )
                        setContent {
                            SearchHintComposable(searchHintPresenter)
                        }
                    }
                    .let {
                        applyItemContainerPadding(it, display = display, applyPaddingBottom = showSeparatorForType(viewType))
                    }
                // Header, legal text, Ajour and content card holders go through fullSpan; the two
                // feedback holders do not.
                return fullSpan(createViewHolder(saveSearchHintHeader))
            }
            viewType == LegalText.viewType -> {
                val legalText = ComposeView(viewGroup.context)
                    .apply {
                        layoutParams = StaggeredGridLayoutManager.LayoutParams(
                            StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                            StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT,
                        )
                        setContent {
                            SearchLegalHeader(
                                onLegalTextClicked = onLegalTextClicked
                            )
                        }
                    }
                    .let {
                        applyItemContainerPadding(it, display = display, applyPaddingBottom = showSeparatorForType(viewType))
                    }
                return fullSpan(createViewHolder(legalText))
            }
            viewType == LegacyFeedback.viewType -> {
                val view = ComposeView(viewGroup.context)
                    .apply {
                        setContent {
                            // The same feedback handler serves both variants, chosen once when the
                            // view holder is created.
                            if (isList) {
                                LegacyFeedbackListItem(feedbackHandler)
                            } else {
                                LegacyFeedbackCardItem(feedbackHandler)
                            }
                        }
                    }
                    .let {
                        applyItemContainerPadding(it, display = display, applyPaddingBottom = showSeparatorForType(viewType))
                    }
                return createViewHolder(view)
            }
            viewType == RatingFeedback.viewType -> {
                val view = ComposeView(viewGroup.context)
                    .apply { setContent { if (isList) RatingFeedbackListItem() else RatingFeedbackCardItem() } }
                    .let {
                        applyItemContainerPadding(it, display = display, applyPaddingBottom = showSeparatorForType(viewType))
                    }
                return createViewHolder(view)
            }
            viewType == SearchContentCard.viewType -> {
                // Unlike the other cells, no content is set on this ComposeView here.
                val contentCardView = ComposeView(viewGroup.context)
                    .let {
                        applyItemContainerPadding(it, display = display, applyPaddingBottom = showSeparatorForType(viewType))
                    }
                    .fullSpanCompose(isListDisplayMode = isList)
                return fullSpan(createViewHolder(contentCardView))
            }
            viewType == MaxPageReached.viewType -> {
                val maxPageReached = ComposeView(viewGroup.context).apply {
                    setContent {
                        NMPTheme {
                            // remember keyed on onClick keeps the same callback across
                            // recompositions until a different onClick is given; the callback
                            // reports MaxPageReached as the clicked cell.
                            val onClickCallback = remember(onClick) {
                                {
                                    onClick(MaxPageReached)
                                }
                            }
                            // The last page is reached, so the button to change the search shows.
                            MaxPageReachedContent(
                                hasSearches = false,
                                isLimitReached = true,
                                onEditSearchClick = onClickCallback,
                            )
                        }
                    }
                }
                maxPageReached.fullSpanCompose(isList)

                return createViewHolder(maxPageReached)
            }
            else -> error("View type $viewType is invalid search action")
        }
    }

    /**
     * Updates the layer's enabled state right away. For some cells it also updates the stored flag
     * used by the build methods.
     */
    override fun toggleLayer(
        enable: Boolean,
        searchActionCell: SearchActionCell,
        searchResults: SearchResults?
    ) {
        when (searchActionCell) {
            LegacyFeedback -> {
                // Storing the flag as well keeps the state when
                // createSearchActionLayersBeforeBanners builds a new LegacyFeedback layer.
                enableLegacyFeedback = enable
                getLayer(LegacyFeedback).enabled = enable
            }
            RatingFeedback -> {
                enableRatingFeedback = enable
                getLayer(RatingFeedback).enabled = enable
            }
            SearchContentCard -> {
                enableContentCard = enable
                getLayer(SearchContentCard).enabled = enable
            }
            // Header and footer share one enableHint flag.
            SaveSearchHintFooter, SaveSearchHintHeader -> {
                enableHint = enable
                getLayer(SaveSearchHintHeader).enabled = enable
                // The footer's state is worked out with shouldShowFooter(searchResults), the same
                // call used when the chain is built, rather than taken from enable directly.
                getLayer(SaveSearchHintFooter).enabled = shouldShowFooter(searchResults)
            }
            else -> getLayer(searchActionCell).enabled = enable
        }
    }

    /**
     * Returns false for any search action type and for the listed types. For example, type 5 gives
     * false, while a type that is neither a search action nor in the list gives true.
     */
    override fun showSeparatorForType(viewType: Int): Boolean {
        // View types 5, 6 and 7 never get a separator
        return !isSearchAction(viewType) && viewType !in listOf(
            5,
            6,
            7,
        )
    }
}
