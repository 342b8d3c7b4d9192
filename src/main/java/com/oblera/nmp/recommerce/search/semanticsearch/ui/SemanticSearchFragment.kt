package com.oblera.nmp.recommerce.search.semanticsearch.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.foundation.search.resultpage.giveWayTo
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.SemanticSearchScreen
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.mappers.SemanticSearchErrorViewMapper
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.mappers.SemanticSearchResultViewMapper
import com.oblera.nmp.recommerce.search.semanticsearch.ui.filter.SemanticSearchFilterFragment
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.mappers.SemanticSearchErrorViewStateMapper
import com.oblera.nmp.warp.NMPTheme
import io.reactivex.disposables.Disposable
import no.fenrivex.android.AppEnvironment
import no.fenrivex.bottomsheetfilter.controller.SearchFilterEvent
import org.koin.android.ext.android.inject
import org.koin.androidx.navigation.koinNavGraphViewModel

/**
 * The AI search's screen, the start of semantic_search_graph (written from the graph, the router's
 * RecommerceSearchScreens.SemanticSearch and SemanticSearchScreen): it searches for the text it was opened with
 * (relatedSearchText), opens the input screen at once when asked (autoShowSearchInput), and shows the search's
 * results, empty state or error. Its view model is the graph's, shared with the input screen. Its filter button opens
 * the filter sheet (SemanticSearchFilterFragment) in its bottom_sheet frame, in the results' place while it is shown;
 * its camera button (shown where Feature.RECOMMERCE_IMAGE_SEARCH is on) opens a photo picker, and the picked photo is
 * searched for.
 */
class SemanticSearchFragment : Fragment() {
    internal val viewModel: SemanticSearchViewModel by koinNavGraphViewModel(R.id.semantic_search_graph)
    private val semanticSearchResultViewMapper: SemanticSearchResultViewMapper by inject()
    private val semanticSearchErrorViewStateMapper: SemanticSearchErrorViewStateMapper by inject()
    private val semanticSearchErrorViewMapper: SemanticSearchErrorViewMapper by inject()
    private var inputShown = false
    private var showFilters: Disposable? = null
    private var resultsView: View? = null

    /** The camera button's photo picker: a picked photo is searched for. */
    private val pickPhoto = registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let(viewModel::onImagePicked) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The results give way to the filter sheet while it is shown.
        giveWayTo(SemanticSearchFilterFragment::class.java) { resultsView }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arguments = arguments ?: Bundle()
        updateColumns()
        viewModel.start(arguments.getString("relatedSearchText"))
        val sheetFrame = FragmentContainerView(requireContext()).apply { id = R.id.bottom_sheet }
        showFilters = viewModel.filterStateHandler.searchFilterController.event.events.subscribe {
            if (it is SearchFilterEvent.ShowBottomSheet && childFragmentManager.findFragmentById(R.id.bottom_sheet) == null) {
                childFragmentManager.beginTransaction().add(R.id.bottom_sheet, SemanticSearchFilterFragment()).commit()
            }
        }
        val results = ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    val searchResults by viewModel.searchResults.collectAsStateWithLifecycle()
                    val searchText by viewModel.searchText.collectAsStateWithLifecycle()
                    val appliedFilters by viewModel.appliedFilterSelections.collectAsStateWithLifecycle()
                    val hitCount by viewModel.hitCount.collectAsStateWithLifecycle()
                    val searchMode by viewModel.searchMode.collectAsStateWithLifecycle()
                    val scrollToTop by viewModel.scrollToTop.collectAsStateWithLifecycle()
                    SemanticSearchScreen(
                        searchTerm = searchText,
                        filterCount = hitCount,
                        searchResults = searchResults,
                        isSearchActive = false,
                        appliedFilterData = appliedFilters,
                        placeholderText = stringResource(R.string.recommerce_semantic_search_placeholder),
                        listState = rememberLazyGridState(),
                        columns = viewModel.columns,
                        scrollToTop = scrollToTop,
                        semanticSearchResultViewMapper = semanticSearchResultViewMapper,
                        semanticSearchErrorViewStateMapper = semanticSearchErrorViewStateMapper,
                        searchErrorViewStateMapper = semanticSearchErrorViewMapper,
                        sendAction = viewModel::sendAction,
                        // The AI search's tracking (SemanticSearchTracking) tracks nothing yet.
                        sendTracking = {},
                        onOpenFeedbackForm = {
                            viewModel.feedbackFormUrl.value?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
                        },
                        resetScrollToTop = viewModel::resetScrollToTop,
                        onConfigurationChanged = ::updateColumns,
                        searchMode = searchMode,
                        imageBytes = viewModel.imageBytes,
                        onVisualSearchClick = { pickPhoto.launch("image/*") },
                        onErrorDismissed = {},
                    )
                }
            }
        }
        resultsView = results
        return FrameLayout(requireContext()).apply {
            addView(sheetFrame, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addView(results, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    override fun onDestroyView() {
        showFilters?.dispose()
        resultsView = null
        super.onDestroyView()
    }

    /** The grid's columns, which the rows' shared layout is computed for: four on a tablet, else two. */
    private fun updateColumns() {
        viewModel.columns = if (AppEnvironment.isTablet()) 4 else 2
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!inputShown && arguments?.getBoolean("autoShowSearchInput") == true) {
            inputShown = true
            view.post { openSemanticSearchInput(requireContext()) }
        }
    }
}
