/*
 * Builds a Compose search-input screen inside a fragment: a top bar with a close button, an info
 * link, a multi-line query field, helper text and removable filter chips, and a body that lists
 * related searches and can open an info bottom sheet. Typed text lives in a saveable state holder
 * seeded from the shared view model. It is only pushed back through SetSearchText when the
 * keyboard's Search action fires, and then the screen is closed. A pre-draw listener tracks
 * keyboard visibility so focus is dropped when the keyboard hides. A one-frame-delayed effect puts
 * focus in the field when the screen opens.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.SearchHelperText
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.SelectedFilters
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.SemanticSearchFurtherInformationBottomSheet
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.SemanticSearchTextArea
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.closeBottomSheet
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.mappers.SemanticSearchResultViewMapper
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.rememberLongestSuggestion
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.charcoal.ui.appliedfilterchip.AppliedFilterData
import org.koin.androidx.navigation.koinNavGraphViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Fragment whose whole UI is a ComposeView; it implements KoinComponent so `inject()` can resolve
 * dependencies outside a view-model factory.
 */
class SemanticSearchInputFragment : Fragment(), KoinComponent {

    /**
     * Scoped to the `semantic_search_graph` navigation graph, so every destination in that graph
     * that asks the same way gets this same instance; actions sent here are therefore visible to
     * them.
     */
    private val viewModel: SemanticSearchViewModel by koinNavGraphViewModel(R.id.semantic_search_graph)
    /**
     * Resolved lazily through Koin; it renders the related-search rows and is handed on to the
     * info bottom sheet.
     */
    private val semanticSearchResultViewMapper: SemanticSearchResultViewMapper by inject()

    /**
     * Receives `searchText` and `showInfoDialog` as MutableState rather than values so the text
     * field, its clear icon and the info link write into holders owned by
     * SemanticSearchInputScreen, where they are saveable.
     */
    @Suppress("ComposableNaming")
    @Composable
    private fun SearchInputAppBar(
        showInfoDialog: MutableState<Boolean>,
        textFieldFocusRequester: FocusRequester,
        searchText: MutableState<String>,
        appliedFilters: List<AppliedFilterData>,
        longestSuggestion: String,
        onFilterRemoved: (SemanticSearchAction) -> Unit
    ) {
        Column(
            modifier = Modifier
                .background(color = WarpTheme.colors.background.default),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Captured once here and reused by the close button and the IME Search handler below.
            val context = LocalView.current.context
            WarpTopAppBar(
                title = "",
                navigationIcon = {
                    IconButton(onClick = { context.closeSemanticSearch() }) {
                        WarpIcon(
                            icon = WarpResources.icons.close,
                            tint = WarpTheme.colors.icon.default
                        )
                    }
                },
                actions = {
                    Row(
                        modifier = Modifier
                            .testTag("topBarInfoButton")
                            .minimumInteractiveComponentSize()
                            .padding(end = WarpTheme.dimensions.space2)
                            .clickable { showInfoDialog.value = true },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        WarpText(
                            text = stringResource(id = R.string.recommerce_semantic_search_results_further_info_short),
                            modifier = Modifier.padding(end = WarpTheme.dimensions.space05),
                            color = WarpTheme.colors.text.link,
                            style = WarpTextStyle.Caption,
                            maxLines = 1
                        )
                        WarpIcon(
                            icon = WarpIconResources.info,
                            size = WarpTheme.dimensions.icon.small,
                            tint = WarpTheme.colors.text.link
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Transparent,
                    navigationIconContentColor = WarpTheme.colors.icon.default,
                    titleContentColor = WarpTheme.colors.text.default,
                    actionIconContentColor = WarpTheme.colors.icon.default
                )
            )
            Column(
                modifier = Modifier
                    .padding(
                        start = WarpTheme.dimensions.space2,
                        end = WarpTheme.dimensions.space2,
                        bottom = WarpTheme.dimensions.space2
                    )
                    .fillMaxWidth()
            ) {
                WarpText(
                    text = stringResource(R.string.recommerce_semantic_search_label),
                    modifier = Modifier.padding(bottom = WarpTheme.dimensions.space05),
                    color = WarpTheme.colors.text.default,
                    style = WarpTextStyle.BodyStrong
                )
                // A suggestion replaces the static placeholder only while the field is empty and
                // one exists, e.g. empty text plus a non-empty longest suggestion shows that
                // suggestion, but typing one character or having no suggestions falls back to the
                // string resource.
                val placeHolder = if (searchText.value.isEmpty() && longestSuggestion.isNotEmpty()) {
                    longestSuggestion
                } else {
                    stringResource(R.string.recommerce_semantic_search_placeholder)
                }

                SemanticSearchTextArea(
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(textFieldFocusRequester),
                    value = searchText.value,
                    onValueChange = { searchText.value = it },
                    placeholder = placeHolder,
                    trailingIcon = {
                        if (searchText.value.isNotEmpty()) {
                            Box(
                                modifier = Modifier
                                    .size(WarpTheme.dimensions.icon.small)
                                    .clickable { searchText.value = "" },
                                contentAlignment = Alignment.TopStart
                            ) {
                                WarpIcon(
                                    icon = WarpResources.icons.close,
                                    size = WarpTheme.dimensions.icon.small,
                                )
                            }
                        }
                    },
                    keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(
                        onSearch = {
                            viewModel.sendAction(SetSearchText(searchText.value))
                            context.closeSemanticSearch()
                        }
                    )
                )

                SearchHelperText(
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space05)
                )
            }

            // Remembered inside the app bar, so the chip row keeps its scroll position across
            // recompositions of this composable.
            val listState = rememberLazyListState()
            // Chips do not open anything on tap; their click actions go straight to the view model
            // through `onFilterRemoved`.
            SelectedFilters(
                modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
                appliedFilterData = appliedFilters,
                listState = listState,
                openOnPillClick = false,
                onClickAction = onFilterRemoved
            )
        }
    }

    @Suppress("ComposableNaming")
    @Composable
    private fun SemanticSearchInputScreen(
        textFieldFocusRequester: FocusRequester
    ) {
        // Collection pauses while the lifecycle is below STARTED, so chips stop updating when the
        // screen is not visible.
        val appliedFilters by viewModel.appliedFilterSelections.collectAsStateWithLifecycle()
        // The initializer only runs when nothing was restored, so later changes to
        // `relatedSearchText` do not overwrite what the user has typed, and restored text wins
        // after recreation.
        val searchText = rememberSaveable { mutableStateOf(viewModel.relatedSearchText.value) }
        // Skipping the partial state makes the info sheet open straight to fully expanded.
        val bottomSheetState =
            rememberModalBottomSheetState(skipPartiallyExpanded = true)
        val scope = rememberCoroutineScope()
        // Saveable, so an open info sheet is composed again after a configuration change.
        val showInfoDialog = rememberSaveable { mutableStateOf(false) }
        val context = LocalView.current.context

        // Read from a plain property rather than a flow, so it is recomputed only when this
        // composable recomposes for another reason.
        val longestSuggestion = rememberLongestSuggestion(
            viewModel.lastRelatedSearchesSectionViewState.relatedSearchesViewState.suggestions
        )

        NMPTheme {
            WarpScaffold(
                modifier = Modifier.fillMaxSize(),
                containerColor = WarpTheme.colors.background.default,
                topBar = {
                    SearchInputAppBar(
                        showInfoDialog,
                        textFieldFocusRequester,
                        searchText,
                        appliedFilters,
                        longestSuggestion,
                        onFilterRemoved = viewModel::sendAction
                    )
                },
                content = { contentPadding ->
                    val lastRelatedSearchesSectionViewState =
                        viewModel.lastRelatedSearchesSectionViewState

                    if (lastRelatedSearchesSectionViewState.relatedSearchesViewState.showSection) {
                        // The list can exceed the screen height, hence the vertical scroll;
                        // scaffold padding is applied first so the list starts below the top bar.
                        Column(
                            modifier = Modifier
                                .verticalScroll(rememberScrollState())
                                .padding(contentPadding)
                                .padding(WarpTheme.dimensions.space2)
                                .focusable()
                        ) {
                            semanticSearchResultViewMapper.CreateRelatedSearchWithTextView(
                                relatedSearchTextOnlyViewState = lastRelatedSearchesSectionViewState.relatedSearchesViewState,
                                onRelatedSearchClick = { action ->
                                    viewModel.sendAction(action)
                                    context.closeSemanticSearch()
                                },
                                sendTracking = viewModel::onRelatedSearchClicked
                            )
                        }
                    }

                    if (showInfoDialog.value) {
                        // Composed only while `showInfoDialog` is true; closing goes through
                        // `closeBottomSheet` with the sheet state, the flag and the scope.
                        SemanticSearchFurtherInformationBottomSheet(
                            semanticSearchResultViewMapper = semanticSearchResultViewMapper,
                            modalBottomSheetState = bottomSheetState,
                            showBottomSheet = showInfoDialog,
                            coroutineScope = scope,
                            closeBottomSheet = {
                                closeBottomSheet(bottomSheetState, showInfoDialog, scope)
                            },
                            sendAction = viewModel::onFurtherInfoClicked
                        )
                    }
                }
            )
        }
    }

    /**
     * Returns a State that is true while the IME is shown, polled on every pre-draw pass. The
     * listener is removed when the composable leaves composition or when `LocalWindowInfo`
     * changes.
     */
    @Composable
    private fun keyboardVisibilityAsState(): State<Boolean> {
        val view = LocalView.current
        val keyboardState = remember { mutableStateOf(false) }

        val windowInfo = LocalWindowInfo.current
        // Tracks IME visibility on every pre-draw pass of the view tree
        DisposableEffect(windowInfo) {
            val viewTreeObserver = view.viewTreeObserver

            val listener = ViewTreeObserver.OnPreDrawListener {
                // Missing root insets (for example before the view is attached) count as hidden,
                // because a null comparison against true yields false.
                val isVisible =
                    ViewCompat.getRootWindowInsets(view)
                        ?.isVisible(WindowInsetsCompat.Type.ime()) == true
                keyboardState.value = isVisible
                // Returning true lets the pending draw go ahead; returning false would cancel that
                // frame.
                true
            }
            viewTreeObserver.addOnPreDrawListener(listener)

            onDispose {
                // Unregisters the listener so it no longer writes into state after this composable
                // is gone.
                view.viewTreeObserver.removeOnPreDrawListener(listener)
            }
        }
        // Reading `keyboardState.value` here subscribes the caller's composition, so each
        // visibility change recomposes the `setContent` block.
        return rememberUpdatedState(keyboardState.value)
    }

    /**
     * No layout is inflated; the returned ComposeView hosts the whole screen.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        return ComposeView(context).apply {

            setContent {
                val textFieldFocusRequester = remember { FocusRequester() }
                val keyboardIsVisible = keyboardVisibilityAsState()
                // Focus manager for the content of this ComposeView; clearing it removes focus
                // from the query field.
                val inputFiledFocusManager = LocalFocusManager.current
                // Runs on every composition: once the keyboard is reported hidden (for example
                // dismissed with Back), the field loses focus, so it does not keep a cursor
                // without a keyboard. On the first composition the keyboard is not yet visible, so
                // focus is cleared before the delayed request below sets it.
                if(!keyboardIsVisible.value){
                    inputFiledFocusManager.clearFocus()
                }

                // Keyed on Unit, so focus is requested once when this content enters composition,
                // not on every recomposition. The field sits in the scaffold's top bar, which is
                // composed while the first frame is laid out, so the request waits for that frame.
                LaunchedEffect(Unit) {
                    withFrameNanos { }
                    textFieldFocusRequester.requestFocus()
                }

                // The shared focus requester links the delayed focus request above to the text
                // field inside the top bar.
                SemanticSearchInputScreen(textFieldFocusRequester = textFieldFocusRequester)
            }
        }
    }
}
