/*
 * Binds a search results screen to its presenter, drawing results either through a RecyclerView
 * adapter or, when RECOMMERCE_SEARCH_COMPOSE_LIST_DEV is supported, through a Compose list fed by
 * scopeContainer. It also wires the filter tag row, the read-only search row, the sort tooltip,
 * the explore entry points, banners and content cards. onCreate adds scroll listeners, builds the
 * adapter and banner preloader, subscribes to the presenter's Rx streams and then runs the init
 * helpers; onDestroy disposes those subscriptions and removes the same listeners. Results arrive
 * through updateResults, which picks a layout manager, refreshes the adapter and the Compose list,
 * and switches the result layout between progress, empty and result modes.
 */
package com.oblera.nmp.recommerce.search.results

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.banners.ui.RecyclerViewBannerPreloader
import com.oblera.nmp.foundation.search.actions.LegacyFeedback
import com.oblera.nmp.foundation.search.actions.RatingFeedback
import com.oblera.nmp.foundation.search.actions.SaveSearchHintHeader
import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.SearchContentCard
import com.oblera.nmp.foundation.search.actions.feedback.rating.FeedbackState
import com.oblera.nmp.foundation.search.controller.SearchPageStateController
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.list.FoundationItemSearchAction
import com.oblera.nmp.foundation.search.list.FoundationSearchItemRenderer
import com.oblera.nmp.foundation.search.searchresults.BannerCell
import com.oblera.nmp.foundation.search.searchresults.CommonObjectListUtils
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.RecommerceSearchResultsImpl
import com.oblera.nmp.recommerce.search.compose.RecommerceEmptyState
import com.oblera.nmp.recommerce.search.compose.SearchRowContent
import com.oblera.nmp.recommerce.search.container.RecommerceSearchContainerViewModel
import com.oblera.nmp.recommerce.search.list.RecommerceSearchResultList
import com.oblera.nmp.recommerce.search.list.SearchListInput
import com.oblera.nmp.recommerce.search.semanticsearch.data.experiment.ExploreEntryPointExperiment
import com.oblera.nmp.recommerce.search.semanticsearch.ui.openSemanticSearch
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.entrypoints.ExploreModeButtonWithCallout
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.entrypoints.ExploreWithAiBottomCard
import com.oblera.nmp.recommerce.search.tracking.SearchResultVisibilityListener
import com.oblera.nmp.recommerce.search.ui.endofsearch.GradientOffset
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.CalloutType
import com.oblera.nmp.warp.components.WarpCallout
import com.oblera.nmp.warp.components.utils.Edge
import com.oblera.nmp.warp.theme.WarpTheme
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.rx2.asObservable
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.sdk.FinnImageLoader
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.android.util.LocationProviderImpl
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ui.afterLayout
import no.fenrivex.androidutils.ui.find
import no.fenrivex.bottomsheetfilter.controller.FilterTagEvent
import no.fenrivex.bottomsheetfilter.controller.FilterTagEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterStateController
import no.fenrivex.charcoal.controllers.selection.FilterSelection
import no.fenrivex.charcoal.controllers.selection.TextFilterSelection
import no.fenrivex.charcoal.controllers.selection.TreeFilterSelection
import no.fenrivex.charcoal.ui.appliedfilterchip.AppliedFilterData
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.koinext.inject
import no.fenrivex.koinext.magic
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.fenrivex.promotions.contentcard.ui.ContentCardModal
import no.fenrivex.finnrecyclerview.FinnRecyclerView
import no.fenrivex.recyclerview.LegacyRecyclerView
import no.fenrivex.searchdata.SearchHintState
import no.fenrivex.searchutils.getColumns
import no.fenrivex.toolbar.ToolbarManager
import no.fenrivex.ui.components.filtertag.FilterTagRowView
import no.ralrizo.search.commons.Vertical
import org.koin.mp.KoinPlatformTools
import no.fenrivex.dna.R as DnaR

/**
 * The JvmOverloads constructors include the (Context, AttributeSet) form that XML inflation calls.
 * The adapter, banner preloader and visibility listener are lateinit and set in onCreate, so
 * updateResults, delete, cleanAdBanners or onDestroy called before onCreate would throw
 * UninitializedPropertyAccessException.
 */
class RecommerceSearchPageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(context, attributeSet, defStyleAttr),
    ViewLifecycle {

    /**
     * The default throws, so an unassigned listener fails at the first item click. The adapter
     * calls it through a wrapping lambda and so sees later reassignments. The Compose list is
     * handed the value the property holds when its content composes.
     */
    var onMasterDetailClickListener: (String) -> Unit = {
        throw IllegalStateException("onMasterDetailClickListener not set")
    }
    /**
     * The adapter reaches this through a lambda that reads the property at click time, so
     * assigning it after onCreate still takes effect.
     */
    var onMapClicked: () -> Unit = {}

    /**
     * Display mode, search state, tooltip and entry-point handlers, tracking and every Rx stream
     * this view subscribes to are read from here.
     */
    private val presenter: RecommerceSearchPagePresenter by magic(context)

    /**
     * Created on first use; onCreate is its first caller, when it builds the image preloader
     * scroll listener.
     */
    private val imageLoader: FinnImageLoader by lazy { FinnImageLoader(context) }

    val recyclerView: LegacyRecyclerView by find(R.id.search_results_recyclerview)
    private val contentCardModal: ComposeView by find(R.id.content_card_modal)

    /**
     * Shown and hidden only while the Compose result list is off; otherwise loading-more state
     * goes to scopeContainer.
     */
    private val moreProgress: View by find(R.id.search_more_progress)

    /**
     * Holds the recycler list and the empty-state ComposeView, and switches between the progress,
     * empty and result modes.
     */
    private val resultLayout: FinnResultLayout by find(R.id.search_results_result_layout)
    /**
     * Its layoutParams are cast to AppBarLayout.LayoutParams, so it must be a direct child of an
     * AppBarLayout; when the layout lacks it, the scroll-flag helpers do nothing.
     */
    private val toolbarContainer: LinearLayout? by find(R.id.toolbar_container)

    /**
     * Nullable because the layout may omit it; every filter-tag helper returns early or skips its
     * calls through safe calls when it is null.
     */
    private val filterTags: FilterTagRowView? by find(R.id.filter_tag_row)

    private val sortTooltip: ComposeView by find(R.id.sort_tooltip)
    private val sortTooltipAnchor: ComposeView by find(R.id.sort_tooltip_anchor)

    /**
     * Made visible, with resultLayout hidden, only by initComposeResultList under the Compose list
     * feature flag.
     */
    private val searchResultsComposeView: ComposeView by find(R.id.search_results_compose_view)

    /**
     * Holds the Compose list state (searchListState, isLoadingMore) and takes replace, append and
     * remove requests from this view.
     */
    private val scopeContainer: RecommerceSearchContainerViewModel by magic(context)

    private val searchRowComposeView: ComposeView? by find(R.id.search_row_compose_view)

    /**
     * Unique-cell count last sent to scopeContainer. publishComposeSearchList compares the next
     * count with it to choose between append and replace, and updateResults resets it to 0 when a
     * new search starts.
     */
    private var previousPublishedCellCount: Int = 0

    private val auth: Auth by inject()
    private val disposables = CompositeDisposable()

    /**
     * These five subscriptions made in onCreate are kept in separate fields and disposed one by
     * one in onDestroy. The init helpers add theirs to disposables instead, which onDestroy
     * clears; clear leaves the CompositeDisposable reusable for the next onCreate.
     */
    private var reviewFeedbackState: Disposable? = null
    private var ratingFeedbackState: Disposable? = null
    private var bannerLayerState: Disposable? = null
    private var searchHintState: Disposable? = null
    private var searchContentCardDisposable: Disposable? = null
    /**
     * Kept so that onDestroy removes exactly the listener instances that onCreate added.
     */
    private var tooltipScrollListener: RecyclerView.OnScrollListener? = null
    private var imagePreloadListener: RecyclerView.OnScrollListener? = null

    /**
     * Cached between updateLayoutManager calls: the linear one is reused for every list layout,
     * the grid one while its span count still matches.
     */
    private var linearLayoutManager: LinearLayoutManager? = null
    private var gridLayoutManager: GridLayoutManager? = null
    private lateinit var adapter: RecommerceSearchAdapter

    /**
     * Thumbnail size in pixels; the image preloader reports it for normal ad cells.
     */
    private val imageWidth = resources.getDimensionPixelSize(DnaR.dimen.thumbnail_width)
    private val imageHeight = resources.getDimensionPixelSize(DnaR.dimen.thumbnail_height)

    /**
     * Non-null only while a location request is pending; getLocation ignores calls while it is
     * set.
     */
    private var locationProvider: LocationProviderImpl? = null
    private lateinit var bannerPreloader: RecyclerViewBannerPreloader
    private lateinit var searchResultVisibilityListener: SearchResultVisibilityListener

    private val foundationRenderer: FoundationSearchItemRenderer by inject()
    /**
     * Resolved once, on first access: first from the Koin scope returned for this context, then
     * from the root scope. It stays null if neither holds a FilterTagEventController, and the
     * search row's callbacks then send nothing.
     */
    private val filterTagEventController: FilterTagEventController? by lazy {
        getKoinScope(context)?.getOrNull<FilterTagEventController>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.getOrNull<FilterTagEventController>()
    }

    /**
     * Looks the controller up again, through the same scope-then-root order, instead of using the
     * lazy property. Navigating to a filter and opening the filter screen both hide the sort
     * tooltip before the event is sent, so the callout is closed before the filter opens.
     */
    private fun initFilterTagRow() {
        val controller = getKoinScope(context)?.getOrNull<FilterTagEventController>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.getOrNull<FilterTagEventController>()
        filterTags?.apply {
            setRemoveFilterTag { controller?.send(FilterTagEvent.RemoveFilterTag(it)) }
            setNavigateToFilter {
                hideSortTooltip()
                controller?.send(FilterTagEvent.NavigateToFilter(it))
            }
            setOpenFilterClicked {
                hideSortTooltip()
                controller?.send(FilterTagEvent.OpenFilterClicked)
            }
        }
    }

    /**
     * Returns at once without a filter tag row. The filter state controller and toolbar manager
     * may be missing, and their streams are then skipped. SearchPageStateController is fetched
     * with Koin's get, which throws when no definition exists.
     */
    private fun initFilterTagListeners() {
        val filterTag = filterTags ?: return
        val fsc = getKoinScope(context)?.getOrNull<SearchFilterStateController>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.getOrNull<SearchFilterStateController>()
        val toolbar = getKoinScope(context)?.getOrNull<ToolbarManager>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.getOrNull<ToolbarManager>()
        val state = getKoinScope(context)?.get<SearchPageStateController>() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<SearchPageStateController>()

        fsc?.filterSelection?.asObservable()?.subscribe({
            filterTag.handleSelection(it)
        }, {
            logError(it, "Failed to get filter selection")
        })?.addTo(disposables)

        // On each toolbar emission the tags are rebuilt from the current filter selection while
        // the container state says the filter is visible; otherwise the whole row is set to GONE.
        toolbar?.toolbar?.subscribe({
            if (presenter.containerState?.filterIsVisible == true) {
                fsc?.let {
                    filterTag.handleSelection(it.currentFilterSelection())
                }
            } else {
                filterTag.visibility = View.GONE
            }
        }, {
            logError(it, "Failed to get toolbar")
        })?.addTo(disposables)
        // Lets the tag row adapt to the search vertical each time the page state emits one.
        state.vertical.subscribe({ vertical ->
            filterTag.handleVertical(vertical)
        }, {
            logError(it, "Failed to get vertical")
        }).addTo(disposables)
    }

    /**
     * On each vertical emission the sort tooltip is composed if the tooltip handler asks for it,
     * and the filter callout's state and close callback are attached through afterLayout on the
     * open filter button. That step is skipped when the row or button is missing.
     */
    private fun initToolTip() {
        val state = getKoinScope(context)?.get<SearchPageStateController>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<SearchPageStateController>()

        state.vertical.subscribe({
            if (presenter.tooltipHandler.showSortTooltip()) {
                showSortTooltip()
            }

            filterTags?.openFilterButton?.afterLayout {
                filterTags?.apply {
                    setCalloutState { presenter.tooltipHandler.filterTooltipCalloutState }
                    setCloseTooltip { presenter.tooltipHandler.closeFilterTooltip() }
                }
            }
        }, {
            logError(it, "Failed to get vertical")
        }).addTo(disposables)
    }

    /**
     * Tablets skip this entirely and leave the search row as inflated. On phones the row is hidden
     * unless the container state shows the filter, and only then does it subscribe to selections.
     * For example, a text selection with id q and text sofa plus one category titled Furniture
     * sends "sofa", a chip for "sofa", "Furniture" and false to updateSearchRowText.
     */
    private fun initReadOnlySearchField() {
        if (resources.getBoolean(DnaR.bool.isTablet)) return
        if (presenter.containerState?.filterIsVisible != true) {
            searchRowComposeView?.visibility = View.GONE
            return
        }
        searchRowComposeView?.visibility = View.VISIBLE

        val fsc = getKoinScope(context)?.getOrNull<SearchFilterStateController>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.getOrNull<SearchFilterStateController>()

        fsc?.filterSelection?.asObservable()?.subscribe({ filterSelections ->
            val queryFilter = filterSelections.filterIsInstance<TextFilterSelection>()
                .find { it.id == "q" }

            val categoryInfo = extractCategoryInfo(filterSelections)

            // Without a q selection the row shows an empty text and gets no chip, so remove-filter
            // does nothing.
            val searchText = queryFilter?.text ?: ""
            val appliedFilterData = queryFilter?.toAppliedFilterData()

            presenter.updateSearchRowText(
                searchText = searchText,
                appliedFilterData = appliedFilterData,
                selectedCategoryName = categoryInfo.first,
                hasMultipleCategories = categoryInfo.second
            )
        }, {
            logError(it, "Failed to get filter selection")
        })?.addTo(disposables)

        // Sets the Compose content once; later changes reach it through presenter.searchRowState.
        setupSearchRowContent()
    }

    /**
     * Only under the Compose list feature flag; otherwise the RecyclerView inside resultLayout
     * stays in charge.
     */
    private fun initComposeResultList() {
        if (Feature.RECOMMERCE_SEARCH_COMPOSE_LIST_DEV.isSupported()) {
            resultLayout.visibility = GONE
            searchResultsComposeView.visibility = VISIBLE

            searchResultsComposeView.setContent {
                CompositionLocalProvider(LocalFavoriteSnackbarHandler provides LegacyFavoriteSnackbarHandler(this)) {
                    NMPTheme {
                        val searchListState by scopeContainer.searchListState.collectAsStateWithLifecycle()
                        val isLoadingMore by scopeContainer.isLoadingMore.collectAsStateWithLifecycle()
                        // Grid columns come from the one-argument top-level getColumns for
                        // Vertical.BAP; the companion getColumns takes three arguments and is not
                        // the one called here.
                        val columns = when (presenter.display) {
                            Display.LIST -> 1
                            Display.GRID -> getColumns(Vertical.BAP)
                        }

                        RecommerceSearchResultList(
                            modifier = Modifier.fillMaxSize(),
                            items = searchListState,
                            columns = columns,
                            onItemClicked = onMasterDetailClickListener,
                            isLoading = isLoadingMore,
                            onLoadMore = { presenter.onLoadMoreData() },
                            onVisibleItemsChanged = { visibleRefs ->
                                presenter.searchResultStateContainer.results?.let { results ->
                                    presenter.searchResultTracking.addVisibleItemReferences(
                                        visibleItemReferences = visibleRefs,
                                        results = results,
                                        hasPromotedCell = presenter.searchResultStateContainer.hasPromotedResult(),
                                    )
                                }
                            },
                            foundationRenderer = foundationRenderer,
                        )
                    }
                }
            }
        }
    }

    /**
     * The placeholder is rebuilt on each recomposition from the category in searchRowState. Search
     * click hides the sort tooltip and opens the search-only filter with the current chip. Remove
     * filter sends a removal for the chip's filterId only when a chip exists. Explore is tracked
     * before semantic search opens with the current query.
     */
    private fun setupSearchRowContent() {
        searchRowComposeView?.setContent {
            val searchRowState by presenter.searchRowState.collectAsStateWithLifecycle()
            val placeholderText = buildSearchHint(
                selectedCategoryName = searchRowState.selectedCategoryName,
                hasMultipleCategories = searchRowState.hasMultipleCategories
            )

            NMPTheme {
                SearchRowContent(
                    searchText = searchRowState.searchText,
                    placeholderText = placeholderText,
                    onSearchClick = {
                        hideSortTooltip()
                        filterTagEventController?.send(
                            FilterTagEvent.NavigateToFilterSearchOnly(searchRowState.appliedFilterData)
                        )
                    },
                    onRemoveFilter = {
                        searchRowState.appliedFilterData?.let { filterData ->
                            filterTagEventController?.send(
                                FilterTagEvent.RemoveFilterTag(filterData.filterId)
                            )
                        }
                    },
                    showExploreButton = searchRowState.showExploreButton,
                    exploreButtonText = context.getString(R.string.recommerce_explore_entry_button_text),
                    exploreButtonDescription = context.getString(
                        R.string.recommerce_explore_entry_button_content_description
                    ),
                    onExploreClick = {
                        presenter.semanticSearchEntryPointHandler.trackExploreEntrypointClicked()
                        openSemanticSearchWithQuery()
                    }
                )
            }
        }
    }

    /**
     * The chip label is the typed text and its id is the selection's id; the only caller passes
     * the q selection.
     */
    private fun TextFilterSelection.toAppliedFilterData(): AppliedFilterData {
        return AppliedFilterData(label = text, filterId = id)
    }

    /**
     * Returns the first category selection's title and whether more than one exists. No category
     * gives ("", false); one titled Furniture gives ("Furniture", false); Furniture then Lamps
     * gives ("Furniture", true).
     */
    private fun extractCategoryInfo(filterSelections: List<FilterSelection>): Pair<String, Boolean> {
        val categorySelections = filterSelections.filterIsInstance<TreeFilterSelection>()
            .filter { it.topLevelId == "category" }

        return when {
            categorySelections.isEmpty() -> Pair("", false)
            categorySelections.size == 1 -> Pair(categorySelections.first().selectionTitle, false)
            else -> Pair(categorySelections.first().selectionTitle, true)
        }
    }

    /**
     * An empty category name picks the generic hint, more than one category the "within category
     * and more" string, and one category the plain "within category" string. For example
     * ("Furniture", true) formats Furniture into the "and more" string.
     */
    @SuppressLint("StringFormatInvalid")
    private fun buildSearchHint(
        selectedCategoryName: String,
        hasMultipleCategories: Boolean
    ): String {
        return when {
            selectedCategoryName.isEmpty() -> context.getString(DnaR.string.branded_search_in_recommerce_market)
            hasMultipleCategories -> {
                context.getString(
                    R.string.recommerce_search_within_category_and_more,
                    selectedCategoryName
                )
            }
            else -> context.getString(R.string.recommerce_search_within_category, selectedCategoryName)
        }
    }

    /**
     * Returns when the layout lacks the variant E view. The card is shown only while the handler's
     * state is VariantECardState.Visible, and it slides in from, and out to, one full card height
     * below its place. Explore here opens semantic search with no query; close is tracked, then
     * dismisses the card.
     */
    private fun initVariantEBottomCard() {
        val variantEComposeView = findViewById<ComposeView>(R.id.explore_experiment_variant_E) ?: return

        variantEComposeView.setContent {
            val cardState by presenter.variantEBottomCardHandler.cardVisibilityState.collectAsStateWithLifecycle()
            val isVisible = cardState is VariantECardState.Visible

            NMPTheme {
                AnimatedVisibility(
                    visible = isVisible,
                    enter = fadeIn()
                        .plus(slideInVertically(initialOffsetY = { it })),
                    exit = fadeOut()
                        .plus(slideOutVertically(targetOffsetY = { it }))
                ) {
                    ExploreWithAiBottomCard(
                        title = context.getString(DnaR.string.branded_recommerce_explore_entry_card_subtitle),
                        onExploreClick = {
                            presenter.semanticSearchEntryPointHandler.trackExploreEntrypointClicked()
                            context.openSemanticSearch()
                        },
                        onCloseClick = {
                            presenter.semanticSearchEntryPointHandler.trackExploreEntrypointCloseButtonClicked()
                            presenter.variantEBottomCardHandler.dismissCard()
                        }
                    )
                }
            }
        }
    }

    /**
     * Sets the callout content only when the view options view exists and is VISIBLE; otherwise no
     * tooltip is composed. Its visibility is then driven by sortTooltipCalloutState, which
     * dismissal hands to closeSortTooltip.
     */
    private fun showSortTooltip() {
        val composeView: ComposeView? = findViewById<ComposeView>(R.id.view_options_compose_view)
        if (composeView?.visibility == View.VISIBLE) {
            sortTooltip.setContent {
                NMPTheme {
                    WarpCallout(
                        text = resources.getString(R.string.recommerce_sort_tooltip_title),
                        state = presenter.tooltipHandler.sortTooltipCalloutState,
                        type = CalloutType.Popover,
                        edge = Edge.Bottom,
                        onDismiss = {
                            presenter.tooltipHandler.closeSortTooltip()
                        },
                        offset = WarpTheme.dimensions.space4,
                    )
                }
            }
        }
    }

    /**
     * Only flips the shared callout state that the composed WarpCallout reads.
     */
    private fun hideSortTooltip() {
        presenter.tooltipHandler.sortTooltipCalloutState.visible = false
    }

    /**
     * Registers for configs that arrive later and also applies the current config at once when
     * semantic search is available and the variant is not CONTROL, so a later callback with the
     * same config runs the setup again. onDestroy unregisters the callback by passing null.
     */
    private fun setupExploreEntryPointCallback() {
        presenter.semanticSearchEntryPointHandler.setOnExploreEntryPointConfigReady { config ->
            initializeExploreButton(config)
        }

        val currentConfig = ExploreEntryPointConfig(
            isAvailable = presenter.semanticSearchEntryPointHandler.isSemanticSearchAvailable(),
            variant = presenter.semanticSearchEntryPointHandler.getExploreEntryPointExperiment()
        )
        if (currentConfig.isAvailable && currentConfig.variant != ExploreEntryPointExperiment.CONTROL) {
            initializeExploreButton(currentConfig)
        }
    }

    /**
     * BY_SEARCH_FIELD puts the explore button in the search row and BY_FILTER_BUTTON puts it first
     * in the filter tag row. Every other variant, CONTROL included, adds nothing here.
     */
    private fun initializeExploreButton(config: ExploreEntryPointConfig) {
        if (!config.isAvailable) {
            return
        }
        when (config.variant) {
            ExploreEntryPointExperiment.BY_SEARCH_FIELD -> initVariantB()
            ExploreEntryPointExperiment.BY_FILTER_BUTTON -> initVariantC()
            else -> Unit
        }
    }

    private fun initVariantB() {
        presenter.showExploreButton()
    }

    /**
     * Does nothing without a filter tag row. The button shares the explore tooltip state and, when
     * clicked, tracks the entry point before opening semantic search with the current query.
     */
    private fun initVariantC() {
        filterTags?.apply {
            setLeadingButton {
                ExploreModeButtonWithCallout(
                    text = context.getString(R.string.recommerce_explore_entry_button_text),
                    subtitle = context.getString(DnaR.string.branded_recommerce_semantic_search_find_deal),
                    contentDescription = context.getString(R.string.recommerce_explore_entry_button_content_description),
                    calloutState = presenter.tooltipHandler.exploreEntryPointTooltipCalloutState,
                    onCalloutDismiss = { presenter.tooltipHandler.closeExploreEntryPointTooltip() },
                    onClick = {
                        presenter.semanticSearchEntryPointHandler.trackExploreEntrypointClicked()
                        openSemanticSearchWithQuery()
                    }
                )
            }
        }
    }

    /**
     * Takes the first value of the q parameter, so q=[lamp, chair] opens with lamp; a missing or
     * empty list opens with "".
     */
    private fun openSemanticSearchWithQuery() {
        val query = presenter.state.params["q"]?.firstOrNull() ?: ""
        context.openSemanticSearch(query = query)
    }

    /**
     * Order matters: the adapter must exist before the preloaders and visibility listener are
     * added, because their lambdas read adapter. The subscriptions start before the init helpers,
     * and each helper returns early when its view or feature is absent.
     */
    override fun onCreate() {
        recyclerView.setupMoreListener({ presenter.onLoadMoreData() }, 10)
        // Any scroll state change is reported to the presenter; only vertical movement (dy not 0)
        // hides a visible sort tooltip, so a horizontal-only scroll leaves it open.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                presenter.searchViewScrolled()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy != 0 && presenter.tooltipHandler.sortTooltipCalloutState.visible) {
                    hideSortTooltip()
                }
            }
        }.also { tooltipScrollListener = it })
        // With splitting off, a second finger goes to the child the first finger touched instead
        // of to another cell.
        recyclerView.setMotionEventSplittingEnabled(false)

        // Banner ad layer
        val bannerPool = BannerPool(recyclerView.context, presenter, true, false)
        // The pool is shared by the adapter and the banner preloader, and gets the search vertical
        // only here, once per onCreate.
        bannerPool.setSearchVertical(presenter.state.searchKey.vertical)
        adapter =
            RecommerceSearchAdapter(
                presenter,
                presenter.display,
                bannerPool,
                onItemClicked = { adId -> onMasterDetailClickListener(adId) },
                onMapClicked = { onMapClicked() }
            )
        // Returns the banner's advertising data only for banner view types. Any throwable from the
        // adapter lookup also yields null, so the preloader never receives an exception from it.
        val advertisingDataProvider: (Int) -> AdvertisingData? = { adapterPosition: Int ->
            try {
                // view type 2 holds banner cells
                if (adapter.getItemViewType(adapterPosition) == 2) {
                    (adapter.getItem(adapterPosition) as? BannerCell)?.advertisingData
                } else {
                    null
                }
            } catch (e: Throwable) {
                null
            }
        }
        // Both providers read the adapter at call time, so they follow whatever result the adapter
        // holds when scrolling.
        bannerPreloader =
            RecyclerViewBannerPreloader(
                bannerPool,
                advertisingDataProvider = advertisingDataProvider,
                cellCountProvider = { adapter.itemCount }
            )

        // Search result visibility state
        searchResultVisibilityListener = SearchResultVisibilityListener(
            onVisibleItemReferencesChanged = { visibleItemReferences ->
                presenter.searchResultStateContainer.results?.let { results ->
                    presenter.searchResultTracking.addVisibleItemReferences(
                        visibleItemReferences = visibleItemReferences,
                        results = results,
                        hasPromotedCell = presenter.searchResultStateContainer.hasPromotedResult(),
                    )
                }
            }
        )

        // Keeps up to six off-screen item views ready for reuse without rebinding.
        recyclerView.setItemViewCacheSize(6)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(
            imageLoader.getPreloader(
                { position: Int ->
                    val listItemType = adapter.getItemViewType(position)
                    if (CommonObjectListUtils.isNormalAdType(listItemType)) {
                        val cell = adapter.getItem(position) as? SearchQuestCell
                        val url = cell?.resultEntry?.image?.url
                        if (url.isNotNullOrEmpty()) {
                            return@getPreloader listOf(
                                UrlResolver(url, UrlResolver.AddUrlDim.WIDTH),
                            )
                        }
                    }
                    return@getPreloader emptyList()
                },
                { _: UrlResolver, position: Int, _: Int ->
                    val listItemType = adapter.getItemViewType(position)
                    if (CommonObjectListUtils.isNormalAdType(listItemType)) {
                        intArrayOf(imageWidth, imageHeight)
                    } else {
                        null
                    }
                },
            ).also { imagePreloadListener = it },
        )
        recyclerView.addOnScrollListener(bannerPreloader)
        recyclerView.addOnScrollListener(searchResultVisibilityListener)
        searchHintState = presenter.searchHintState.subscribe(
            { state -> onSearchHintState(state) },
            { throwable ->
                logError(
                    throwable,
                    "Failed to get search hint state",
                )
            },
        )
        reviewFeedbackState = presenter.feedbackHandler.reviewFeedbackState.subscribe(
            { state -> onReviewFeedbackState(state) },
            { throwable ->
                logError(
                    throwable,
                    "Failed to get legacy FeedbackState",
                )
            },
        )
        // The new state is stored on presenter.state before the view reacts, so the rating cell
        // and the state the presenter reads stay in step.
        ratingFeedbackState = presenter.ratingFeedbackState.subscribe(
            { state: FeedbackState ->
                presenter.state.ratingFeedbackState = state
                onRatingFeedbackState(state)
            },
            { e -> logError(e, "Failed to get rating FeedbackState") },
        )
        // Only this stream is moved to the main thread here; the other handlers run on whatever
        // thread their stream emits on.
        bannerLayerState = presenter
            .bannerLayerState
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ b ->
                onBannerLayerState(b)
            }, { e -> logError(e, "Failed to get banner layer state") })
        // The content card stream is opened for the vertical the search had when onCreate ran.
        searchContentCardDisposable =
            presenter
                .contentCardHandler
                .contentCardState(presenter.state.searchKey.vertical)
                .subscribe({ state: ContentCardState -> onContentCard(state) }) { e ->
                    logError(
                        e,
                        "Failed to get Braze content card",
                    )
                }

        initReadOnlySearchField()
        initFilterTagRow()
        initFilterTagListeners()
        initToolTip()
        initVariantEBottomCard()
        setupExploreEntryPointCallback()
        initComposeResultList()
    }

    /**
     * Undoes onCreate: cancels any pending location request, cleans banners, disposes the five
     * stored subscriptions, clears the composite and unregisters the explore callback. It then
     * clears tracked visible items and stops the quick category handler started for the empty
     * state.
     */
    override fun onDestroy() {
        cancelLocationRequest()
        cleanAdBanners()
        searchHintState?.dispose()
        reviewFeedbackState?.dispose()
        ratingFeedbackState?.dispose()
        bannerLayerState?.dispose()
        searchContentCardDisposable?.dispose()
        disposables.clear()
        presenter.semanticSearchEntryPointHandler.setOnExploreEntryPointConfigReady(null)
        // The scroll listeners added in onCreate are removed here, and onCreate adds them again.
        recyclerView.removeOnScrollListener(searchResultVisibilityListener)
        tooltipScrollListener?.let { recyclerView.removeOnScrollListener(it) }
        imagePreloadListener?.let { recyclerView.removeOnScrollListener(it) }
        recyclerView.removeOnScrollListener(bannerPreloader)
        presenter.searchResultTracking.clearVisibleItems()
        presenter.quickCategoryFilterHandler.stop()
    }

    /**
     * Allows one request at a time. Before asking, it reports a null search success to the
     * presenter; the callback then searches with the location, or reports that the user cancelled
     * when none came back, and clears the field so a later call can ask again.
     */
    fun getLocation() {
        if (locationProvider == null) {
            presenter.onSearchSuccess(null)
            locationProvider = LocationProviderImpl(context).apply {
                getLocation(
                    true,
                ) { location: Location? ->
                    if (location != null) {
                        presenter.searchWithLocation(location)
                    } else {
                        presenter.onUserCanceledLocation()
                    }
                    locationProvider = null
                }
            }
        }
    }

    /**
     * Clears the pending provider and drops it, so getLocation can start a fresh request.
     */
    fun cancelLocationRequest() {
        if (locationProvider != null) {
            locationProvider!!.clear()
            locationProvider = null
        }
    }

    /**
     * Goes through the same adapter and Compose update as updateResults, but leaves the layout
     * manager and result mode unchanged.
     */
    fun updateAdapterWithEndOfSearchFeed(results: SearchResults?) {
        updateAdapter(results)
    }

    /**
     * treatAsFirstPage and lastPosition are read before setResult, so they describe the previous
     * state. If the display changes from grid to list while row 12 is the first fully visible,
     * banners are cleaned, the adapter is re-set on the RecyclerView and the list scrolls back to
     * 12; a position of 0 or less skips scrolling. Banners are preloaded only when results are
     * non-empty.
     */
    private fun updateAdapter(results: SearchResults?) {
        val treatAsFirstPage = !adapter.hasResult()
        val displayChanged = adapter.display !== presenter.display
        val lastPosition = recyclerView.firstCompletelyVisiblePosition

        adapter.display = presenter.display
        adapter.setResult(results, recyclerView)
        publishComposeSearchList(results)
        if (results != null && results.size() > 0) {
            bannerPreloader.load(recyclerView)
        }
        if (displayChanged) {
            cleanAdBanners()
        }
        if (treatAsFirstPage || displayChanged) {
            recyclerView.setAdapter(adapter)
            if (displayChanged && lastPosition > 0) {
                recyclerView.scrollToPosition(lastPosition)
            }
        }
    }

    /**
     * Does nothing without the feature flag or with null results. The previous count must lie in 1
     * until cellCount: 0 then 20 replaces, 20 then 40 appends, 40 then 40 replaces, and 40 then 10
     * replaces. The new count is stored for the next call.
     */
    private fun publishComposeSearchList(results: SearchResults?) {
        if (!Feature.RECOMMERCE_SEARCH_COMPOSE_LIST_DEV.isSupported()) return
        if (results == null) return

        val cellCount = results.withUniqueCells().cellList.size
        val searchListInput = buildSearchListInput(results)

        val shouldAppend = (previousPublishedCellCount in 1..<cellCount)

        if (shouldAppend) {
            scopeContainer.appendSearchPage(searchListInput)
        } else {
            scopeContainer.updateSearchList(searchListInput)
        }

        previousPublishedCellCount = cellCount
    }

    /**
     * Updates the adapter, then republishes the whole Compose list from the presenter's current
     * results so both renderers show the action.
     */
    private fun showSearchAction(searchActionCell: SearchActionCell) {
        adapter.showSearchAction(searchActionCell)
        publishComposeSearchList(presenter.searchResultStateContainer.results)
    }

    /**
     * Collects everything the Compose list needs; null results give empty lists, 0 results and no
     * refurbished feed. Top banners and the refurbished electronics flag are read only from
     * RecommerceSearchResultsImpl. Result cells are limited to SearchQuestCell, and cells whose
     * compose conversion returns null are dropped. The feedback flags come from the adapter so
     * both renderers agree.
     */
    private fun buildSearchListInput(results: SearchResults?): SearchListInput {
        return SearchListInput(
            columns = presenter.displayColumns,
            headers = buildHeaders(results),
            footers = buildFooters(results),
            topBanners = (results as? RecommerceSearchResultsImpl)?.topBannerCells?.filterIsInstance<BannerCell>() ?: emptyList(),
            banners = results?.bannerCells?.filterIsInstance<BannerCell>() ?: emptyList(),
            bannerIntervals = results?.bannerIntervals(presenter.displayColumns) ?: emptyList(),
            results = results?.withUniqueCells()?.cellList
                ?.filterIsInstance<SearchQuestCell>()
                ?.mapNotNull { it.toSearchResultComposeItem(context) }
                ?: emptyList(),
            endOfSearchFeed = results?.endOfSearchFeed?.cellList ?: emptyList(),
            showRefurbishedElectronics = (results as? RecommerceSearchResultsImpl)?.electronicsResponse
                ?.let { it.shouldDisplay && it.products.isNotNullOrEmpty() }
                ?: false,
            showFiksFerdigFeed = presenter.shouldShowEndOfSearchFiksFerdigFeed(),
            variantDActive = presenter.semanticSearchEntryPointHandler
                .isExperimentVariantActive(ExploreEntryPointExperiment.TOP_OF_SEARCH_RESULTS),
            ajourPosition = presenter.state.positionOfUpToDateCell,
            upToDatePresenter = presenter,
            contentCardPosition = presenter.contentCardHandler.positionOfCell,
            vertical = presenter.state.searchKey.vertical,
            isListMode = presenter.display == Display.LIST,
            showLegacyFeedback = adapter.enableLegacyFeedback,
            showRatingFeedback = adapter.enableRatingFeedback,
            showExplorePrimaryEntryPoint = presenter.semanticSearchEntryPointHandler
                .shouldShowPrimaryEntryPoint(),
            showExploreSecondaryEntryPoint = presenter.semanticSearchEntryPointHandler
                .shouldShowSecondaryEntryPoint(results?.resultNumber ?: 0),
        )
    }

    /**
     * The legal text header always comes first, with the result count (0 for null results); the
     * save-search hint follows only while the adapter has hints enabled.
     */
    private fun buildHeaders(results: SearchResults?): List<FoundationItemSearchAction.Header> {
        val headers = mutableListOf<FoundationItemSearchAction.Header>()
        headers.add(
            FoundationItemSearchAction.Header.LegalText(
                resultCount = results?.size() ?: 0,
                body = presenter::onLegalTextClicked,
            )
        )
        if (adapter.enableHint) {
            headers.add(FoundationItemSearchAction.Header.SaveSearchHint(presenter))
        }
        return headers
    }

    /**
     * Holds one max-page footer only when the results report the page limit reached; null results
     * give an empty list.
     */
    private fun buildFooters(results: SearchResults?): List<FoundationItemSearchAction.Footer.MaxPageReached> {
        val footers = mutableListOf<FoundationItemSearchAction.Footer.MaxPageReached>()
        if (results?.maxPageNumberReached == true) {
            footers.add(
                FoundationItemSearchAction.Footer.MaxPageReached(body = presenter::onMaxPageReachedClicked),
            )
        }
        return footers
    }

    fun cleanAdBanners() {
        adapter.cleanAdBanners()
    }

    /**
     * Under the feature flag, loading-more state goes to the Compose list; otherwise the progress
     * view is shown. hideMoreProgress mirrors this.
     */
    fun showMoreProgress() {
        if (Feature.RECOMMERCE_SEARCH_COMPOSE_LIST_DEV.isSupported()) {
            scopeContainer.setLoadingMore(true)
        } else {
            moreProgress.visibility = View.VISIBLE
        }
    }

    fun hideMoreProgress() {
        if (Feature.RECOMMERCE_SEARCH_COMPOSE_LIST_DEV.isSupported()) {
            scopeContainer.setLoadingMore(false)
        } else {
            moreProgress.visibility = View.GONE
        }
    }

    /**
     * Stops any loading-more indicator before the result layout shows the error; the adapter keeps
     * its current content.
     */
    fun setError(error: Throwable) {
        hideMoreProgress()
        resultLayout.setError(error)
    }

    /**
     * Null results leave the layout manager and padding unchanged. List mode drops the top padding
     * and uses no decoration. Grid with PADDING decoration gets medium top padding, every other
     * case zero. The presenter is then given the columns and the larger of those and the
     * vertical's default: if that default were 3, list mode sends (0, 3) and a sidebar grid (2,
     * 3).
     */
    private fun updateLayoutManager(results: SearchResults?) {
        if (results != null) {
            val columns = getColumns(
                presenter.display,
                results.searchKey.vertical,
                presenter.isSideBar,
            )
            val layoutManager = getLayoutManager(columns)
            val display = presenter.display
            if (display == Display.LIST) {
                recyclerView.setPadding(
                    recyclerView.paddingLeft,
                    0,
                    recyclerView.paddingRight,
                    recyclerView.paddingBottom,
                )
                recyclerView.setLayoutManager(layoutManager, FinnRecyclerView.DecorationType.NONE)
            } else {
                val decor = getDecor(display, results.searchKey.vertical)
                if (decor == FinnRecyclerView.DecorationType.PADDING && display == Display.GRID) {
                    val padding = recyclerView.resources.getDimensionPixelSize(DnaR.dimen.padding_medium)
                    recyclerView.setPadding(
                        recyclerView.paddingLeft,
                        padding,
                        recyclerView.paddingRight,
                        recyclerView.paddingBottom,
                    )
                } else {
                    recyclerView.setPadding(
                        recyclerView.paddingLeft,
                        0,
                        recyclerView.paddingRight,
                        recyclerView.paddingBottom,
                    )
                }

                recyclerView.setLayoutManager(layoutManager, decor)
            }
            recyclerView.addItemDecoration(GradientOffset(recyclerView.context))
            presenter.updateColumns(columns, columns.coerceAtLeast(getColumns(results.searchKey.vertical)))
        }
    }

    /**
     * Fewer than two columns means list: the companion returns 0 for LIST, and 1 is also treated
     * as a list. The linear manager is created once and reused.
     */
    private fun getLayoutManager(columns: Int): RecyclerView.LayoutManager {
        if (columns < 2) {
            //for list we can reuse layout manager
            if (linearLayoutManager != null) {
                return linearLayoutManager!!
            }
            linearLayoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            return linearLayoutManager!!
        } else {
            return getGridLayoutManager(columns)
        }
    }

    /**
     * The cached grid is reused only when its span count matches; otherwise a new one gets a fresh
     * span lookup. Going from 2 to 3 columns therefore replaces it.
     */
    private fun getGridLayoutManager(columns: Int): GridLayoutManager {
        if (gridLayoutManager != null && gridLayoutManager!!.spanCount == columns) {
            return gridLayoutManager!!
        }
        gridLayoutManager = GridLayoutManager(context, columns)
        setSpanSizeLookup(gridLayoutManager!!)
        return gridLayoutManager!!
    }

    /**
     * The adapter decides each position's span from the manager's current span count, so the cells
     * it sizes wider can take more than one column.
     */
    private fun setSpanSizeLookup(layoutManager: GridLayoutManager) {
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return adapter.getSpanSize(position, layoutManager.spanCount)
            }
        }
    }

    /**
     * PADDING only for grid mode when the vertical's default column count is positive; DIVIDER
     * otherwise.
     */
    private fun getDecor(
        display: Display,
        vertical: Vertical,
    ): FinnRecyclerView.DecorationType {
        return if (display == Display.GRID && getColumns(vertical) > 0) {
            FinnRecyclerView.DecorationType.PADDING
        } else {
            FinnRecyclerView.DecorationType.DIVIDER
        }
    }

    /**
     * Main entry for results. When results and error are both null a new search is loading: the
     * empty-state scroll and the published cell count are reset and progress is shown. Null
     * results with an error, or zero results, show the custom empty state with a pinned app bar;
     * anything else shows results with a scrolling app bar. The toolbar is updated last.
     */
    fun updateResults(results: SearchResults?, error: Throwable?) {
        updateLayoutManager(results)
        updateAdapter(results)
        if (recyclerView.adapter == null) {
            resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
        }
        hideMoreProgress()
        // Results exist but the adapter holds no cells; the render listener installed below
        // removes itself once a render reports at least one cell.
        val emptyResult = results != null && adapter.isEmpty()
        if (emptyResult) {
            recyclerView.setRenderStatusListener(
                object : FinnRecyclerView.RenderStatusListener {
                    override fun onRendered(cells: Int) {
                        if (cells > 0) {
                            recyclerView.setRenderStatusListener(null)
                        }
                    }
                },
            )
        }
        if (results == null && error == null) {
            resetEmptyStateScrollState()
            previousPublishedCellCount = 0
            resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
        } else if (results == null || results.size() == 0) {
            setupEmptySearchResultView(presenter.savedSearchHandler.isSaveEnabled(results))
            setNotScrollAppBar()
        } else {
            resultLayout.emptyStateComposeView.visibility = GONE
            resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
            setScrollAppBar()
        }
        if (emptyResult) {
            recyclerView.setSelectionFromTop(0, 0)
        }
        // The scroll-to-top request is one-shot: it is honoured only for non-empty results and
        // then cleared.
        if (presenter.shouldScrollToTop && results != null && results.size() > 0) {
            recyclerView.setSelectionFromTop(0, 0)
            presenter.shouldScrollToTop = false
        }
        presenter.updateToolbar()
    }

    /**
     * Starts the quick category handler with a supplier of the current q value; onDestroy stops
     * it. The empty-state list restores its scroll index and offset from the presenter and writes
     * them back while scrolling, so they survive re-composition until a new search resets them.
     */
    private fun setupEmptySearchResultView(isSaveSearchActive: Boolean) {
        presenter.semanticSearchEntryPointHandler.loadPrimaryEntryPointForEmptyState(presenter.state.params)
        presenter.quickCategoryFilterHandler.start { presenter.state.params["q"]?.firstOrNull() ?: "" }

        resultLayout.emptyStateComposeView.setContent {
            CompositionLocalProvider(LocalFavoriteSnackbarHandler provides LegacyFavoriteSnackbarHandler(this)) {
                RecommerceEmptyState(
                    semanticSearchEntryPointHandler = presenter.semanticSearchEntryPointHandler,
                    quickCategoryFilterHandler = presenter.quickCategoryFilterHandler,
                    initialScrollIndex = presenter.emptyStateScrollIndex,
                    initialScrollOffset = presenter.emptyStateScrollOffset,
                    onScrollChanged = { index, offset ->
                        presenter.emptyStateScrollIndex = index
                        presenter.emptyStateScrollOffset = offset
                    },
                    showSaveSearch = isSaveSearchActive,
                    buttonClicked = { presenter.onSaveSearchButtonClicked() },
                )
            }
        }
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.EMPTY_CUSTOM)
    }

    /**
     * Empty removes the content card cell. A modal card is shown in its own view and is not added
     * to the list; dismissing it hides the view and removes the cell. A non-modal card becomes a
     * search action cell in the list. Click handlers get presenter.view's context, which may be
     * null.
     */
    private fun onContentCard(state: ContentCardState) {
        when (state) {
            is ContentCardState.Empty -> hideSearchAction(SearchContentCard)
            is ContentCardState.ShowCard -> {
                if (state.contentCard.isModal) {
                    contentCardModal.visibility = View.VISIBLE
                    contentCardModal.setContent {
                        NMPTheme {
                            ContentCardModal(
                                contentCard = state.contentCard,
                                onCardClicked = {
                                    presenter.contentCardHandler.onContentCardClicked(state.contentCard, presenter.view?.context)
                                },
                                onPrimaryClicked = {
                                    presenter.contentCardHandler.onContentCardPrimaryButtonClicked(state.contentCard, presenter.view?.context)
                                },
                                onBorderlessClicked = {
                                    presenter.contentCardHandler.onContentCardBorderlessButtonClicked(state.contentCard, presenter.view?.context)
                                },
                                onDismiss = {
                                    contentCardModal.visibility = View.GONE
                                    hideSearchAction(SearchContentCard)
                                },
                            )
                        }
                    }
                    return
                }

                showSearchAction(SearchContentCard)
            }
        }
    }

    /**
     * Zero scroll flags pin the toolbar, so it stays put over the empty state.
     */
    private fun setNotScrollAppBar() {
        toolbarContainer?.let {
            val params = it.layoutParams as AppBarLayout.LayoutParams
            params.scrollFlags = 0
            it.requestLayout()
        }
    }

    /**
     * SCROLL lets the toolbar scroll away with the list, and ENTER_ALWAYS brings it back on any
     * upward scroll; requestLayout applies the new flags.
     */
    private fun setScrollAppBar() {
        toolbarContainer?.let {
            val params = it.layoutParams as AppBarLayout.LayoutParams
            params.scrollFlags =
                AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
            it.requestLayout()
        }
    }

    fun delete(position: Int) {
        adapter.delete(position)
    }

    /**
     * By default the presenter's current results are set on the adapter and republished to the
     * Compose list before banners are toggled; with setResult false only the toggle runs. The Rx
     * subscription in onCreate uses the default.
     */
    fun onBannerLayerState(value: Boolean, setResult: Boolean = true) {
        if (setResult) {
            adapter.setResult(presenter.searchResultStateContainer.results, recyclerView)
            publishComposeSearchList(presenter.searchResultStateContainer.results)
        }
        adapter.setBannersEnabled(value)
    }

    /**
     * VISIBLE and SAVED both keep the save-search header in the list; GONE and NOT_IN_USE remove
     * it.
     */
    private fun onSearchHintState(state: SearchHintState) {
        when (state) {
            SearchHintState.VISIBLE, SearchHintState.SAVED -> showSearchAction(SaveSearchHintHeader)
            SearchHintState.GONE, SearchHintState.NOT_IN_USE -> hideSearchAction(SaveSearchHintHeader)
        }
    }

    /**
     * Any of the three prompt states shows the legacy feedback cell; DISMISSED removes it.
     * onRatingFeedbackState applies the same mapping to the rating cell.
     */
    private fun onReviewFeedbackState(state: FeedbackState) {
        when (state) {
            FeedbackState.PROMPT_LIKE, FeedbackState.PROMPT_RATING, FeedbackState.PROMPT_FEEDBACK -> showSearchAction(LegacyFeedback)
            FeedbackState.DISMISSED -> hideSearchAction(LegacyFeedback)
        }
    }

    private fun onRatingFeedbackState(state: FeedbackState) {
        when (state) {
            FeedbackState.PROMPT_LIKE, FeedbackState.PROMPT_RATING, FeedbackState.PROMPT_FEEDBACK -> showSearchAction(RatingFeedback)
            FeedbackState.DISMISSED -> hideSearchAction(RatingFeedback)
        }
    }

    fun showBannerAdInfoBottomSheet() {
        //no-op
    }

    /**
     * Removes the cell from the adapter and from the Compose list directly, without republishing
     * the whole list the way showSearchAction does.
     */
    fun hideSearchAction(searchActionCell: SearchActionCell) {
        adapter.hideSearchAction(searchActionCell)
        scopeContainer.removeFromList(searchActionCell)
    }

    fun openExternalLink(url: String) {
        auth.openExternalLink(context, url)
    }

    private fun logError(throwable: Throwable, message: String) {
        NmpLog.e(this, message, throwable)
    }

    /**
     * Called when a new search starts, so the next empty state opens at the top.
     */
    private fun resetEmptyStateScrollState() {
        presenter.emptyStateScrollIndex = 0
        presenter.emptyStateScrollOffset = 0
    }

    companion object {
        /**
         * LIST returns 0, which sends getLayoutManager to the linear manager. A sidebar in
         * landscape or on a tablet returns 2; everything else takes the vertical's default from
         * the one-argument top-level getColumns, which is a different function, not a recursive
         * call.
         */
        private fun getColumns(display: Display, vertical: Vertical, isSideBar: Boolean): Int {
            val columns: Int
            if (display == Display.LIST) {
                columns = 0
            } else if (isSideBar && (AppEnvironment.isLandscape() || AppEnvironment.isTablet())) {
                columns = 2
            } else {
                columns = getColumns(vertical)
            }
            return columns
        }
    }
}
