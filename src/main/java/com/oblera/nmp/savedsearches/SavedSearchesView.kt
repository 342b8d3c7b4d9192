/*
 * Shows the user's saved searches in a list, with a Compose app bar for filtering and sorting and
 * a bottom sheet for each search's settings. The subscription to viewModel.savedSearches starts at
 * construction, and onCreate then sets up the list and app bar, shows progress and asks the view
 * model to load. Each emission switches the result layout to empty or result mode. Filter text is
 * kept in viewModel.currentSearchQuery and also sent to the adapter's filter. At most one settings
 * sheet is tracked in bottomSheetDialog, which updateName edits in place and onDestroy dismisses.
 */
package com.oblera.nmp.savedsearches

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.search.navigation.navigateToSearch
import com.oblera.nmp.savedsearchdata.data.model.Notification
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.warp.WarpNmpTheme
import com.talvimex.corexp.appbar.AppBar
import com.talvimex.corexp.appbar.appBarCollapsingBehavior
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.finnflow.lazyScreenViewModel
import no.fenrivex.koinext.magic
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.SearchTracking
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.recyclerview.LegacyRecyclerView
import org.koin.core.context.GlobalContext
import theme.FinnTheme

/**
 * Shows a list of the user's saved searches
 */
class SavedSearchesView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr), ViewLifecycle {

    /**
     * Resolved lazily, but the init block touches it at construction, so it is created then.
     */
    private val viewModel: SavedSearchesViewModel by lazyScreenViewModel()
    private val presenter: SavedSearchesPresenter by magic(context)
    /**
     * Row taps open the search and settings taps toggle the settings sheet, through the two method
     * references.
     */
    private var listAdapter: SavedSearchesAdapter = SavedSearchesAdapter(
        ::onSavedSearchClicked,
        ::handleSettingsClicked
    )

    /**
     * Holds the savedSearches subscription from init and the listViewState subscription from
     * onCreate; onDestroy clears both.
     */
    private val disposables = CompositeDisposable()
    /**
     * Taken lazily from the Koin root scope and only handed on to the settings bottom sheet, as is
     * pulseTrackerHelper below.
     */
    private val notificationTracking: NotificationTracking by GlobalContext.get().scopeRegistry.rootScope.inject()
    private val pulseTrackerHelper: PulseTrackerHelper by GlobalContext.get().scopeRegistry.rootScope.inject()

    /**
     * Looked up under this layout on first access, so these can only be used once the layout's
     * children exist.
     */
    private val appBarContainer: ComposeView by ViewUtil.find(this, R.id.app_bar_container)
    private val resultLayout: FinnResultLayout by ViewUtil.find(this, R.id.saved_search_result_layout)
    private val recyclerView: LegacyRecyclerView by ViewUtil.find(this, R.id.saved_search_result_view)

    /**
     * The settings sheet currently open, or null; handleSettingsClicked toggles it, updateName
     * rewrites it and onDestroy dismisses it.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * Subscribing before onCreate means the load started there is not missed. Each emission is
     * paired with the query current at that moment, and errors are only logged.
     */
    init {
        viewModel.savedSearches
            .subscribe(
                { list -> onSearchesLoaded(list, viewModel.currentSearchQuery) },
                { e -> NmpLog.e(this, "Error loading saved searches", e) }
            )
            .addTo(disposables)
    }

    override fun onCreate() {
        recyclerView.adapter = listAdapter
        // With splitting off, a second finger is not dispatched to a different row than the first.
        recyclerView.setMotionEventSplittingEnabled(false)

        initAppBar()

        // Progress stays visible until the first emission reaches onSearchesLoaded.
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)

        viewModel.loadSavedSearches()
        // Restores the scroll state emitted by the view model, the counterpart of what onDestroy
        // hands back.
        disposables.add(viewModel.listViewState.subscribe {
            recyclerView.restoreListviewState(it)
        })

        SearchTracking.trackViewSavedSearches(context)
    }

    private fun initAppBar() {
        appBarContainer.setContent {
            val warpTheme = WarpNmpTheme()
            FinnTheme {
                warpTheme {
                    val scrollBehavior = appBarCollapsingBehavior()

                    // Collapse/expand the app bar as the list scrolls
                    val scrollListener = remember(scrollBehavior) {
                        // Each scroll delta moves heightOffset the opposite way, clamped to
                        // [limit, 0]. With limit -120 and offset 0, scrolling down 30px gives -30,
                        // and a further 200px stops at -120. Scrolling up 50px then gives -70.
                        View.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
                            scrollBehavior.state.heightOffset =
                                (scrollBehavior.state.heightOffset - (scrollY - oldScrollY)).coerceIn(
                                    scrollBehavior.state.heightOffsetLimit,
                                    0f
                                )
                        }
                    }
                    // Runs on each composition, but remember keeps the same listener while
                    // scrollBehavior is unchanged.
                    recyclerView.setOnScrollChangeListener(scrollListener)

                    // Starts with the stored query, so the field shows the filter the view model
                    // already holds.
                    val textFieldState = remember { TextFieldState(viewModel.currentSearchQuery) }

                    AppBar(
                        title = stringResource(id = R.string.my_stored_searches),
                        searchState = textFieldState,
                        searchPlaceholder = stringResource(id = R.string.saved_search_search_hint),
                        onSearchQueryChange = remember(this) {
                            { query ->
                                viewModel.currentSearchQuery = query
                                // Typing and submitting behave the same way. Storing the query
                                // makes later list emissions use it, and the adapter filter
                                // applies it at once.
                                listAdapter.filter.filter(query)
                            }
                        },
                        onSearch = remember(this) {
                            { query ->
                                viewModel.currentSearchQuery = query
                                listAdapter.filter.filter(query)
                            }
                        },
                        behavior = scrollBehavior,
                        modifier = Modifier.fillMaxWidth(),
                        navigationIcon = {
                            val onClick = remember(this) {
                                {
                                    // context is the receiver here, so goBack is given the view's
                                    // context.
                                    with(context) {
                                        getNavigator().goBack(this)
                                    }
                                    // The explicit Unit gives the lambda the () -> Unit type that
                                    // onClick expects.
                                    Unit
                                }
                            }
                            IconButton(
                                onClick = onClick
                            ) {
                                Icon(
                                    imageVector = FinnIcons.ArrowBackThin,
                                    contentDescription = null
                                )
                            }
                        },
                        actions = {
                            val onClick = remember(this) {
                                {
                                    with(context) {
                                        // Opens the sort sheet on the current sort, and the chosen
                                        // sort is passed to viewModel.sortSavedSearches.
                                        showSortBottomSheet(
                                            currentSort = viewModel.currentSort,
                                            onSelectedCallback = {
                                                viewModel.sortSavedSearches(it)
                                            }
                                        )
                                    }
                                    Unit
                                }
                            }

                            IconButton(
                                onClick = onClick
                            ) {
                                Icon(
                                    imageVector = FinnIcons.SortIcon,
                                    contentDescription = null
                                )
                            }
                        }
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        // clear disposes every subscription, including the one made in init.
        disposables.clear()
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = null
        // Hands the list's scroll state to the view model, the counterpart of the restore in
        // onCreate.
        viewModel.onDestroy(recyclerView.listviewState)
    }

    private fun onSearchesLoaded(searches: List<SavedSearchListItem>, query: String) {
        // Empty mode is shown only when there are no searches and no query. An empty list with a
        // query, such as a filter that matches nothing, still uses result mode and gives the
        // adapter the empty list.
        if (searches.isEmpty() && query.isEmpty()) {
            resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.EMPTY)
        } else {
            resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
            listAdapter.setItems(searches, query)
        }
    }

    /**
     * Has no effect when no sheet is open. Otherwise it updates the sheet's title and rebinds the
     * rename button to the renamed search, so a second rename starts from the new description and
     * notification flags.
     */
    fun updateName(newSavedSearch: SavedSearch.Existing) {
        bottomSheetDialog?.let { dialog ->
            dialog.findViewById<TextView>(R.id.title)?.text = newSavedSearch.description

            dialog.findViewById<Button>(R.id.change_name_button)?.setOnClickListener {
                // createChangeNameListener returns a function, which is called at once with the
                // search's current description and its push, email and NC flags.
                presenter.savedSearchSettingsHelper.createChangeNameListener(
                    newSavedSearch,
                    presenter::updateName
                ).invoke(
                    newSavedSearch.description,
                    newSavedSearch.inputNotifications.contains(Notification.PUSH),
                    newSavedSearch.inputNotifications.contains(Notification.EMAIL),
                    newSavedSearch.inputNotifications.contains(Notification.NC)
                )
            }
        }
    }

    /**
     * Opens the search for the tapped saved search through the navigation helper.
     */
    internal fun onSavedSearchClicked(savedSearch: SavedSearch.Existing) {
        navigateToSearch(context, savedSearch)
    }

    /**
     * The sheet state is built from the search's description and whether its inputNotifications
     * contain PUSH, EMAIL and NC.
     */
    internal fun handleSettingsClicked(savedSearch: SavedSearch.Existing) {
        val barState =
            SaveSearchBottomSheetState(
                savedSearch.description,
                savedSearch.inputNotifications.contains(Notification.PUSH),
                savedSearch.inputNotifications.contains(Notification.EMAIL),
                savedSearch.inputNotifications.contains(Notification.NC)
            )

        // A settings tap while any sheet is showing only closes that sheet, even if the tap was on
        // a different search. A further tap is needed to open the new one.
        if (bottomSheetDialog?.isShowing == true) {
            bottomSheetDialog?.dismiss()
            bottomSheetDialog = null
        } else {
            // Every listener is built for this savedSearch, and renames are routed to
            // presenter.updateName. The returned dialog is kept so later taps, renames and
            // onDestroy can reach it.
            bottomSheetDialog = showSavedSearchSettingsBottomSheet(
                context,
                savedSearch.id,
                barState,
                presenter.savedSearchSettingsHelper.createSwitchChangedListener(savedSearch),
                presenter.savedSearchSettingsHelper.createDeleteItemClickListener(savedSearch),
                presenter.savedSearchSettingsHelper.createShareItemClickListener(savedSearch),
                presenter.savedSearchSettingsHelper.createChangeNameListener(
                    savedSearch,
                    presenter::updateName
                ),
                notificationTracking,
                pulseTrackerHelper
            )
        }
    }
}
