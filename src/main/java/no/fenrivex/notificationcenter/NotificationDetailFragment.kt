/*
 * Shows one saved search's notification detail screen in a Compose view, first passing the
 * navigation arguments into the view model. Screen events lead to one of two actions: opening the
 * search, or toggling a settings bottom sheet built from the search's notification channels. Both
 * actions fetch the saved search through a view model callback, and both skip their work if the
 * fragment has no context by then. The sheet reference is the fragment's only view-owned state,
 * and onDestroy dismisses and clears it. Rename dialogs go through a controller that writes the
 * edited search back through the view model.
 */
package no.fenrivex.notificationcenter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.search.navigation.navigateToSearch
import com.oblera.nmp.savedsearchdata.data.model.Notification
import com.oblera.nmp.savedsearches.SaveSearchBottomSheetState
import com.oblera.nmp.savedsearches.SavedSearchChangeNameDialog
import com.oblera.nmp.savedsearches.SavedSearchDialogController
import com.oblera.nmp.savedsearches.SavedSearchSettingsHelper
import com.oblera.nmp.savedsearches.showSavedSearchSettingsBottomSheet
import com.oblera.nmp.warp.NMPTheme
import com.google.android.material.bottomsheet.BottomSheetDialog
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.android.track.PulseTrackerHelper
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationDetailFragment : Fragment() {

    private val notificationTracking: NotificationTracking by inject()
    private val pulseTrackerHelper: PulseTrackerHelper by inject()
    /**
     * Holds the sheet so that a repeat request can close it and onDestroy can dismiss it. If the
     * user closes the sheet, it stays referenced here, but isShowing is false, so the next request
     * opens a new sheet.
     */
    private var settingsSheet: BottomSheetDialog? = null

    private val args: NotificationDetailFragmentArgs by navArgs()
    private val viewModel: NotificationDetailViewModel by viewModel()

    private val dialogContainerState = DialogStateContainer(null)
    /**
     * Starts with no dialog. When a dialog returns, its saved search is passed to
     * updateSavedSearch.
     */
    private val dialogController = SavedSearchDialogController(dialogContainerState) { dialog ->
        viewModel.updateSavedSearch(dialog.savedSearch)
    }

    /**
     * Lazy because requireContext throws before the fragment is attached. The helper is first
     * built inside showNotificationSettings, where a context exists. Disposables it creates are
     * added to the view model's collection.
     */
    private val settingsHelper: SavedSearchSettingsHelper by lazy {
        SavedSearchSettingsHelper(
            requireContext(),
            viewModel.savedSearchRepository,
            { d -> viewModel.disposables.add(d) },
        )
    }

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)
        viewModel.onCreate()
    }

    override fun onDestroy() {
        // The sheet is dismissed before the view model and the superclass are torn down, so no
        // sheet window is left pointing at a destroyed fragment.
        settingsSheet?.dismiss()
        settingsSheet = null
        viewModel.onDestroy()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The arguments are set on every view creation and before setContent, so they are already
        // in place when the screen is first composed.
        viewModel.setSearchId(args.searchId)
        viewModel.setFirstItemId(args.firstItemId)
        viewModel.setLastViewedId(args.lastViewedId)
        viewModel.setSingleDay(args.singleDay)

        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    NotificationsDetailScreen(
                        inflater = inflater,
                        onEvent = { event ->
                            when (event) {
                                NotificationDetailEvent.OpenSearch -> openSearch()
                                NotificationDetailEvent.ShowNotificationSettings -> showNotificationSettings()
                            }
                        }
                    )
                }
            }
        }
    }

    private fun openSearch() {
        // The search arrives through a callback, and the fragment may have detached by then. For
        // this reason, navigation runs only while the context is non-null.
        viewModel.getSearch { savedSearch ->
            context?.apply {
                navigateToSearch(this, savedSearch)
            }
        }
    }

    private fun showNotificationSettings() {
        viewModel.getSearch { savedSearch ->
            context?.let { context ->
                val warpBottomSheetState = SaveSearchBottomSheetState(
                    savedSearch.description,
                    savedSearch.inputNotifications.contains(Notification.PUSH),
                    savedSearch.inputNotifications.contains(Notification.EMAIL),
                    savedSearch.inputNotifications.contains(Notification.NC)
                )
                // A second request while the sheet is open closes it instead of opening another one
                settingsSheet.let { sheet ->
                    if (sheet?.isShowing == true) {
                        settingsSheet?.dismiss()
                        // Clearing the reference means the next request opens a new sheet.
                        settingsSheet = null
                    } else {
                        // The returned sheet is stored here. Every listener comes from
                        // settingsHelper and is bound to this saved search.
                        settingsSheet = showSavedSearchSettingsBottomSheet(
                            context,
                            savedSearch.id,
                            warpBottomSheetState,
                            settingsHelper.createSwitchChangedListener(savedSearch),
                            settingsHelper.createDeleteItemClickListener(savedSearch) {
                                // After a delete, the deletion is tracked under the search id and
                                // the screen navigates back, since the search it showed is gone.
                                notificationTracking.trackDeleteSavedSearch(savedSearch.id)
                                context.getNavigator().goBack(context)
                            },
                            settingsHelper.createShareItemClickListener(savedSearch),
                            settingsHelper.createChangeNameListener(savedSearch) {
                                // Copies the new name into the view model's title state.
                                viewModel.savedSearchTitle.value = it.description
                            },
                            notificationTracking,
                            pulseTrackerHelper,
                        )
                    }
                }
            }
        }
    }

    /**
     * Entry point for the rename dialog. It delegates to the controller, whose callback saves the
     * result through updateSavedSearch.
     */
    fun showDialog(context: Context, state: SavedSearchChangeNameDialog.State) {
        dialogController.showDialog(context, state)
    }
}
