/*
 * Builds the mobility search list's extra cells (up-to-date notice, promo, feedback, content card,
 * save-search hint, filter info, legal header, max-page notice) as a chain of layers around the
 * result layer, creates a view holder for each of their view types, and decides their grid span.
 * The two build methods are meant to run on each list rebuild: the first nests its layers around
 * the given child, the second places the hint footer after any top banner cells and stacks the
 * remaining layers on it. The enable flags kept here and in the base class survive rebuilds, while
 * toggleLayer flips both the flag and the live layer. resultsCountState is shared with the
 * legal-text header so a count update redraws it without rebinding.
 */
package com.oblera.nmp.mobility.search.actions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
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
import com.oblera.nmp.foundation.search.actions.itemlayer.RawLayer
import com.oblera.nmp.foundation.search.actions.maxpage.MaxPageReachedContent
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.resultpage.FeedbackHandler
import com.oblera.nmp.foundation.search.searchresults.CommonObjectListUtils
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.mobility.search.MobilitySearchResultsImpl
import com.oblera.nmp.mobility.search.actions.motorpromo.MotorPromoWrapperView
import com.oblera.nmp.mobility.search.compose.widgets.MobilitySearchListHeader
import com.oblera.nmp.mobility.search.filterinfo.FilterInfoStateView
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.dna.R
import no.fenrivex.kotlinext.isNotNullOrEmpty

/*
 * When adding elements to the search actions list:
 * 1. Make sure to add a value to the [MobilitySearchActions] AND
 * 2. Create it's own View or ComposeView
 */
class MobilitySearchActionHelper(
    private val feedbackHandler: FeedbackHandler,
    private val searchHintPresenter: SearchHintPresenter,
    private val upToDatePresenter: UpToDatePresenter,
) : FoundationSearchActionHelper(mobilitySearchActions) {

    // Search action layers
    private var enableMotorPromo = false

    /**
     * Compose state read inside the legal-text header's content, so writing it through
     * updateResultsCount recomposes that header in place; it reads 0 until the first update.
     */
    private val resultsCountState: MutableIntState = mutableIntStateOf(0)

    /**
     * Every search action's view type plus view type 2 spans the whole row; wrapping the mapped
     * list in listOf and flattening it yields the same items as the mapped list itself.
     */
    private val fullSpanViewTypes: List<Int> =
        listOf(2) +
            listOf(
                searchActions.map {
                    it.viewType
                },
            ).flatten()

    /**
     * Each layer is created with the previous one as its child, so the returned SearchContentCard
     * layer is the outermost: content card, then rating feedback, legacy feedback, motor promo,
     * the optional up-to-date layer and finally childLayer.
     */
    override fun createSearchActionLayersBeforeBanners(
        searchResults: SearchResults?,
        childLayer: Layer,
        positionOfUpToDateCell: Int?,
        positionOfContentCardCell: Int?,
    ): Layer {
        // The up-to-date cell needs both loaded results and a position; with either missing no
        // Ajour layer is set up in this build.
        val showUpToDate = searchResults != null && positionOfUpToDateCell != null
        // Repeating the null check lets the compiler treat positionOfUpToDateCell as a non-null
        // Int for AffixLayer.
        if (showUpToDate && positionOfUpToDateCell != null) {
            // Ajour is registered through setLayer with an explicit AffixLayer that is enabled on
            // every rebuild, unlike the other cells that go through createLayer with a stored
            // flag.
            setLayer(
                Ajour,
                AffixLayer(positionOfUpToDateCell, Ajour, childLayer).apply {
                    enabled = true
                },
            )
        }

        // When the up-to-date cell is skipped the promo layer wraps childLayer directly, so no
        // Ajour cell sits in this chain.
        val childLayerWithAjour = if (showUpToDate) {
            getLayer(Ajour)
        } else {
            childLayer
        }

        // enableMotorPromo starts false and only toggleLayer changes it, so the promo stays hidden
        // until explicitly enabled.
        createLayer(MotorPromo, childLayerWithAjour, enableMotorPromo)
        createLayer(LegacyFeedback, getLayer(MotorPromo), enableLegacyFeedback)
        createLayer(RatingFeedback, getLayer(LegacyFeedback), enableRatingFeedback)
        // Only the content card receives a position here; the other layers are created without
        // one.
        createLayer(
            SearchContentCard,
            getLayer(RatingFeedback),
            enableContentCard,
            positionOfContentCardCell,
        )

        return getLayer(SearchContentCard)
    }

    /**
     * Builds the layers that sit above the banners and returns the MaxPageReached layer, the
     * outermost of the footer, hint header, filter info, legal text and max-page chain.
     */
    override fun createSearchActionLayersAfterBanners(
        searchResults: SearchResults?,
        childLayer: Layer,
    ): Layer {
        // With top banner cells present, the footer is anchored inside a raw layer of those cells
        // instead of wrapping childLayer.
        if ((searchResults as? MobilitySearchResultsImpl)?.topBannerCells.isNotNullOrEmpty()) {
            RawLayer((searchResults as MobilitySearchResultsImpl).topBannerCells).apply {
                // The footer position equals the banner count, so with 3 banner cells it lands at
                // position 3, right after them.
                val layerPosition = size()
                createLayer(SaveSearchHintFooter, this, shouldShowFooter(searchResults), layerPosition)
            }.also {
                // The child layer's cells are flattened and appended to the footer layer, since
                // its child here is the banner layer rather than childLayer.
                getLayer(SaveSearchHintFooter).append(childLayer.flatten())
            }
        } else {
            createLayer(SaveSearchHintFooter, childLayer, shouldShowFooter(searchResults))
        }

        // Inside apply, this is the footer layer, so the hint header wraps it and the remaining
        // layers stack on the header.
        getLayer(SaveSearchHintFooter).apply {
            createLayer(SaveSearchHintHeader, this, enableHint)
            // Filter info and legal text are created enabled on every rebuild; a toggle through
            // toggleLayer only lasts until the next rebuild.
            createLayer(FilterInfoCard, getLayer(SaveSearchHintHeader), true)
            createLayer(LegalText, getLayer(FilterInfoCard), true)
            // The max-page notice appears only when results exist and report that the last allowed
            // page was reached.
            createLayer(
                MaxPageReached,
                getLayer(LegalText),
                searchResults != null && searchResults.maxPageNumberReached,
            )
        }

        return getLayer(MaxPageReached)
    }

    /**
     * Each branch returns a holder for one search action view type; display decides list or card
     * styling and is read once, when the holder is created.
     */
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int,
        display: Display,
        onClick: (SearchActionCell) -> Unit,
        onSaveSearchClicked: () -> Unit,
        onLegalTextClicked: () -> Unit,
    ): RecyclerView.ViewHolder {
        val isList = display == Display.LIST
        val layoutInflater = LayoutInflater.from(viewGroup.context)

        when (viewType) {
            Ajour.viewType -> {
                val root = ComposeView(viewGroup.context)
                // The up-to-date cell gets a small top padding of its own, which is why the
                // container padding below skips the top side.
                root.setPadding(
                    0,
                    root.resources.getDimensionPixelSize(R.dimen.padding_small),
                    0,
                    0,
                )
                root.setContent {
                    UpToDateAction(upToDatePresenter)
                }
                CommonObjectListUtils.applyItemContainerPadding(
                    root,
                    display = display,
                    applyPaddingTop = false,
                    applyPaddingBottom = showSeparatorForType(viewType),
                )
                // The same full-span handling is used for the up-to-date, content card and
                // max-page cells, each given whether the display is a list.
                root.fullSpanCompose(isList)
                return CommonObjectListUtils.fullSpan(CommonObjectListUtils.createViewHolder(root))
            }

            SaveSearchHintHeader.viewType -> {
                val root = ComposeView(viewGroup.context)
                // Staggered grid layout params with match-parent width let the hint stretch across
                // the row.
                root.layoutParams = StaggeredGridLayoutManager.LayoutParams(
                    StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                    StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT,
                )
                root.setContent {
                    SearchHintComposable(searchHintPresenter)
                }
                // Medium padding on both sides and none vertically; filter info uses the same
                // horizontal padding.
                root.setPadding(root.resources.getDimensionPixelSize(R.dimen.padding_medium), 0, root.resources.getDimensionPixelSize(R.dimen.padding_medium), 0)
                return CommonObjectListUtils.fullSpan(CommonObjectListUtils.createViewHolder(root))
            }

            LegalText.viewType -> {
                val root = ComposeView(viewGroup.context)
                root.layoutParams = StaggeredGridLayoutManager.LayoutParams(
                    StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                    StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT,
                )
                root.setContent {
                    // resultsCountState.intValue is read inside the composition, so each
                    // updateResultsCount call redraws the header with the new count.
                    NMPTheme {
                        MobilitySearchListHeader(
                            resultsCount = resultsCountState.intValue,
                            onLegalTextClicked = onLegalTextClicked,
                        )
                    }
                }
                return CommonObjectListUtils.fullSpan(CommonObjectListUtils.createViewHolder(root))
            }

            FilterInfoCard.viewType -> {
                val filterInfoStateView = FilterInfoStateView(viewGroup.context)
                filterInfoStateView.layoutParams = StaggeredGridLayoutManager.LayoutParams(
                    StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                    StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT,
                )
                filterInfoStateView.setPadding(
                    filterInfoStateView.resources.getDimensionPixelSize(R.dimen.padding_medium),
                    0,
                    filterInfoStateView.resources.getDimensionPixelSize(R.dimen.padding_medium),
                    0,
                )
                return CommonObjectListUtils.fullSpan(CommonObjectListUtils.createViewHolder(filterInfoStateView))
            }

            LegacyFeedback.viewType -> {
                val root = ComposeView(viewGroup.context)
                root.setContent {
                    // isList is captured when the holder is created, so the list or card variant
                    // is fixed for the life of this holder.
                    if (isList) {
                        LegacyFeedbackListItem(feedbackHandler)
                    } else {
                        LegacyFeedbackCardItem(feedbackHandler)
                    }
                }
                CommonObjectListUtils.applyItemContainerPadding(
                    root,
                    display = display,
                    applyPaddingBottom = showSeparatorForType(viewType),
                )
                return CommonObjectListUtils.createViewHolder(root)
            }

            RatingFeedback.viewType -> {
                val root = ComposeView(viewGroup.context)
                root.setContent {
                    if (isList) {
                        RatingFeedbackListItem()
                    } else {
                        RatingFeedbackCardItem()
                    }
                }
                CommonObjectListUtils.applyItemContainerPadding(
                    root,
                    display = display,
                    applyPaddingBottom = showSeparatorForType(viewType),
                )
                return CommonObjectListUtils.createViewHolder(root)
            }

            SearchContentCard.viewType -> {
                val root = ComposeView(viewGroup.context)
                CommonObjectListUtils.applyItemContainerPadding(
                    root,
                    display = display,
                    applyPaddingBottom = showSeparatorForType(viewType),
                )
                root.fullSpanCompose(isList)
                return CommonObjectListUtils.fullSpan(CommonObjectListUtils.createViewHolder(root))
            }

            MotorPromo.viewType -> {
                // This view uses plain ViewGroup layout params and, unlike the hint, filter info
                // and legal cells, is returned without the fullSpan wrapper.
                val root = MotorPromoWrapperView(layoutInflater.context)
                root.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
                return CommonObjectListUtils.createViewHolder(root)
            }

            MaxPageReached.viewType -> {
                val root = ComposeView(viewGroup.context)
                root.setContent {
                    // The max-page content is always shown as a reached limit with no saved
                    // searches, and its edit action is routed to onClick with the MaxPageReached
                    // cell.
                    NMPTheme(content = {
                        MaxPageReachedContent(
                            hasSearches = false,
                            isLimitReached = true,
                            onEditSearchClick = {
                                onClick.invoke(MaxPageReached)
                            },
                        )
                    })
                }
                root.fullSpanCompose(isList)
                return CommonObjectListUtils.createViewHolder(root)
            }

            SaveSearchHintFooter.viewType -> {
                error("SaveSearchHintFooter throw")
            }

            else -> error("View type $viewType is invalid search action")
        }
    }

    /**
     * Cells with a stored flag update that flag as well as the live layer, so the choice carries
     * into the next rebuild; cells in the else branch only change the current layer.
     */
    override fun toggleLayer(enable: Boolean, searchActionCell: SearchActionCell, searchResults: SearchResults?) {
        when (searchActionCell) {
            LegacyFeedback -> {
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

            MotorPromo -> {
                enableMotorPromo = enable
                getLayer(MotorPromo).enabled = enable
            }

            // Footer and header share enableHint, yet only the header follows enable directly; the
            // footer's state is recomputed from shouldShowFooter for the given results.
            SaveSearchHintFooter, SaveSearchHintHeader -> {
                enableHint = enable
                getLayer(SaveSearchHintHeader).enabled = enable
                getLayer(SaveSearchHintFooter).enabled = shouldShowFooter(searchResults)
            }

            else -> {
                getLayer(searchActionCell).enabled = enable
            }
        }
    }

    /**
     * A separator, and with it the bottom container padding used above, applies only to view types
     * that isSearchAction does not claim.
     */
    override fun showSeparatorForType(viewType: Int) = !isSearchAction(viewType)

    /**
     * For a grid of span 2, a type in fullSpanViewTypes returns 2 and fills the row, while any
     * other type returns 1.
     */
    fun getSpanSize(viewType: Int, gridLayoutSpanSize: Int) =
        if (viewType in fullSpanViewTypes) {
            gridLayoutSpanSize
        } else {
            1
        }

    /**
     * Only the state is written; the header reading it recomposes without the adapter rebinding
     * its holder.
     */
    fun updateResultsCount(hits: Int) {
        resultsCountState.intValue = hits
    }
}
