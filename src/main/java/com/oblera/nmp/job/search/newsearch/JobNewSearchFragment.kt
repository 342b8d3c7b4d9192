/*
 * Hosts the new job search Compose screen in a fragment. onCreateView reads the search key,
 * parameters and optional saved search id from the arguments and passes them, with the view model
 * and filter controllers, to JobNewSearchScreen. The screen's callbacks navigate, show toasts or
 * open the save sheet. The rename dialog and the save sheet share state: the dialog controller's
 * callback writes the new name into the open sheet's state. The dialog controller is bound in
 * onViewCreated and unbound in onDestroyView, where any open sheet is dismissed as well.
 */
package com.oblera.nmp.job.search.newsearch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearchdata.repository.SavedSearchToastController
import com.oblera.nmp.savedsearches.SaveSearchBottomSheetState
import com.oblera.nmp.savedsearches.SavedSearchBottomSheetDialog
import com.oblera.nmp.savedsearches.SavedSearchChangeNameDialog
import com.oblera.nmp.savedsearches.SavedSearchDialogController
import com.oblera.nmp.savedsearches.saveNewSearchBottomSheet
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.oblera.nmp.job.search.newsearch.ui.JobNewSearchScreen
import com.oblera.nmp.job.search.newsearch.viewmodel.JobNewSearchViewModel
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.getNavArg
import no.fenrivex.android.navigation.navigator
import no.fenrivex.bottomsheetfilter.controller.FilterTagEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterStateController
import no.ralrizo.search.SearchKey
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The destination job_new_search of the job_new_search_graph nav graph (RootGraphDirections.toJobNewSearch, the
 * router's JOB searches while the new job search is on): the new search page over the search key, parameters and
 * saved search in its arguments; a result opens its job ad page, the job profile entry the job profile's onboarding,
 * and "Save search" the sheet that saves it, as the legacy job search page does.
 */
class JobNewSearchFragment : Fragment() {
    /**
     * Resolved lazily through Koin and owned by the fragment, so it outlives a recreated view
     * while this fragment lives.
     */
    private val viewModel: JobNewSearchViewModel by viewModel()
    /**
     * Built once per fragment instance rather than per view, so every composition of the screen
     * gets the same controller.
     */
    private val searchFilterController = SearchFilterController(SearchFilterEventController(), SearchFilterStateController())
    private val filterTagEventController = FilterTagEventController()
    /**
     * The save sheet currently open, or null; openSaveSearchSheet replaces it, onDestroyView
     * dismisses it, and the rename callback edits its state.
     */
    private var saveSearchSheet: SavedSearchBottomSheetDialog? = null

    /** A name changed in the rename dialog becomes the open save sheet's name. */
    private val dialogController = SavedSearchDialogController(DialogStateContainer(null)) { state ->
        saveSearchSheet?.let { it.state.value = it.state.value.copy(title = state.savedSearch.description) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arguments = requireArguments()
        val searchKey: SearchKey = arguments.getNavArg("searchKey")
        // A missing params argument becomes an empty map, so the screen never receives null
        // parameters.
        val params = arguments.getNavArg<SearchParams?>("params")?.paramMap.orEmpty()
        // -1 is the router's "no saved search".
        val savedSearchId = arguments.getLong("savedSearchId", -1L).takeIf { it != -1L }
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed rather than
            // when the ComposeView detaches, so it lives exactly as long as the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                NMPTheme {
                    // Both snackbar callbacks show the same success toast, and both failure
                    // callbacks show the same failure toast. Save search goes to
                    // openSaveSearchSheet with the name the screen supplies.
                    JobNewSearchScreen(
                        searchKey = searchKey,
                        searchParams = params,
                        savedSearchId = savedSearchId,
                        viewModel = viewModel,
                        searchFilterController = searchFilterController,
                        filterTagEventController = filterTagEventController,
                        onNavigateToDetail = { adId -> context.navigator.set(context, GlobalScreens.JobItemPage(adId)) },
                        onNavigateToJobProfile = { context.navigator.set(context, GlobalScreens.WorkSituation(true)) },
                        onNavigateToSaveSearch = ::openSaveSearchSheet,
                        onShowSavedSearchCreatedSnackbar = { SavedSearchToastController(context).saveSearchSuccess() },
                        onShowSavedSearchUpdatedSnackbar = { SavedSearchToastController(context).saveSearchSuccess() },
                        onShowSavedSearchCreationFailedToast = { SavedSearchToastController(context).saveSearchFailure() },
                        onShowSavedSearchUpdateFailedToast = { SavedSearchToastController(context).saveSearchFailure() },
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds the rename dialog controller to this view's context; dropView in onDestroyView
        // undoes it.
        dialogController.takeView(requireContext())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinding the dialog and dismissing the sheet here keeps neither of them tied to a
        // destroyed view.
        dialogController.dropView()
        saveSearchSheet?.dismiss()
    }

    /** The sheet that saves the search as [name] (which the rename dialog changes) with its notifications. */
    private fun openSaveSearchSheet(name: String) {
        // Dismisses any sheet still open, so only one sheet is shown at a time and the field
        // always points to the newest one.
        saveSearchSheet?.dismiss()
        // The sheet starts with push and notification-center alerts on and email off. Save passes
        // the title and the three toggles to the view model. Change name builds an unsaved
        // SavedSearch from the current title and the argument's search key name, with no
        // parameters, to seed the rename dialog.
        saveSearchSheet = saveNewSearchBottomSheet(
            requireContext(),
            SaveSearchBottomSheetState(name, pushIsChecked = true, emailIsChecked = false, notificationCenterIsChecked = true),
            saveSearchClicked = { title, push, email, notificationCenter -> viewModel.saveNewSearch(title, push, email, notificationCenter) },
            changeNameClicked = { title, _, _, _ ->
                val search = SavedSearch.New(title, requireArguments().getNavArg<SearchKey>("searchKey").name, emptyMap())
                dialogController.showDialog(requireContext(), SavedSearchChangeNameDialog.State(search))
            },
        )
    }
}
