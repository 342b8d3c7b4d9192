/*
 * Builds, shows and returns Material bottom sheet dialogs whose content is Compose UI: one for
 * editing an existing saved search and one for saving a new one. Each function wraps the Compose
 * content in a ComposeView, sets it as the dialog content, opens the sheet expanded and shows it.
 * Callbacks taking a state object are turned into the caller's four-argument form of title, push,
 * email and notification center flags. The delete and save callbacks also dismiss the dialog after
 * calling the caller's handler.
 */
package com.oblera.nmp.savedsearches

import android.content.Context
import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.savedsearchdata.data.model.Notification
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.androidutils.ActivityUtils

/**
 * The search id and state are passed straight to the Compose content, and the sheet is already
 * showing when it is returned.
 */
fun showSavedSearchSettingsBottomSheet(
    context: Context,
    searchId: Long,
    state: SaveSearchBottomSheetState,
    switchChangeListener: (String, Boolean, Boolean, Boolean) -> Unit,
    deleteItemClickListener: () -> Unit,
    shareItemClickListener: () -> Unit,
    changeNameClicked: (String, Boolean, Boolean, Boolean) -> Unit,
    notificationTracking: NotificationTracking,
    pulseTrackerHelper: PulseTrackerHelper
): BottomSheetDialog {
    val bottomSheetDialog = BottomSheetDialog(context, no.fenrivex.dna.R.style.BottomSheetDialog)
    val sheetView = ComposeView(context).apply {
        setContent {
            NMPTheme {
                // View models obtained inside the sheet are scoped to the activity found from the
                // context, and the cast throws unless that result is a ComponentActivity.
                CompositionLocalProvider(LocalViewModelStoreOwner provides ActivityUtils.getActivity(context) as ComponentActivity) {
                    EditSavedSearchBottomSheetContent(
                        searchId = searchId,
                        savedSearchState = state,
                        onEditName = remember(changeNameClicked) { { changeNameClicked(it.title, it.pushIsChecked, it.emailIsChecked, it.notificationCenterIsChecked) } },
                        onSwitchChangeListener = switchChangeListener,
                        notificationTracking = notificationTracking,
                        pulseTrackerHelper = pulseTrackerHelper,
                        onShareAction = remember(shareItemClickListener) { { _: SaveSearchBottomSheetState -> shareItemClickListener() } },
                        onDelete = remember(deleteItemClickListener, bottomSheetDialog) {
                            { _: SaveSearchBottomSheetState ->
                                deleteItemClickListener()
                                // The dialog is dismissed only after the caller's delete handler
                                // returns.
                                bottomSheetDialog.dismiss()
                            }
                        }
                    )
                }
            }
        }
    }

    bottomSheetDialog.setContentView(sheetView)
    // The parent exists only after setContentView, so this line must stay below it, and the
    // behavior is read from that parent.
    val bottomSheetBehavior = BottomSheetBehavior.from(sheetView.parent as View)
    bottomSheetBehavior.peekHeight =
        context.resources.getDimension(no.fenrivex.charcoal.R.dimen.bottom_sheet_default_height).toInt()
    // The sheet opens fully expanded, so the peek height above applies only once the user drags it
    // down to collapsed.
    bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

    bottomSheetDialog.show()
    return bottomSheetDialog
}

/**
 * Unlike the edit sheet, the state is held in a Compose mutable state on the dialog itself, so a
 * new value written to that field recomposes the content.
 */
fun saveNewSearchBottomSheet(
    context: Context,
    state: SaveSearchBottomSheetState,
    saveSearchClicked: (String, Boolean, Boolean, Boolean) -> Unit,
    changeNameClicked: (String, Boolean, Boolean, Boolean) -> Unit
): SavedSearchBottomSheetDialog {
    // also returns the dialog itself after it has been configured and shown.
    return SavedSearchBottomSheetDialog(context, no.fenrivex.dna.R.style.BottomSheetDialog).also { bottomSheetDialog ->
        bottomSheetDialog.state = mutableStateOf(state)
        val sheetView = ComposeView(context).apply {
            setContent {
                NMPTheme {
                    CreateSavedSearchBottomSheetContent(
                        state = bottomSheetDialog.state,
                        onEditName = remember(changeNameClicked) { { changeNameClicked(it.title, it.pushIsChecked, it.emailIsChecked, it.notificationCenterIsChecked) } } ,
                        onSave = remember(saveSearchClicked,bottomSheetDialog) {
                            {
                                // The values come from the state passed back by the content, not
                                // from the state given to this function.
                                saveSearchClicked(
                                    it.title,
                                    it.pushIsChecked,
                                    it.emailIsChecked,
                                    it.notificationCenterIsChecked
                                )
                                // The sheet closes as soon as the save handler returns.
                                bottomSheetDialog.dismiss()
                            }
                        }
                    )
                }
            }
        }

        // Pad the sheet so its content stays clear of the navigation bar and display cutout
        ViewCompat.setOnApplyWindowInsetsListener(sheetView) { view, windowInsets ->
            val maskingInsets =
                windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars() or WindowInsetsCompat.Type.displayCutout())
            // The top padding is kept as it was; for example, a 48 px navigation bar at the bottom
            // gives 48 px of bottom padding and no side padding.
            view.setPadding(maskingInsets.left, view.paddingTop, maskingInsets.right, maskingInsets.bottom)
            // Returning CONSUMED stops these insets from being passed on to the sheet's child
            // views.
            WindowInsetsCompat.CONSUMED
        }

        bottomSheetDialog.setContentView(sheetView)
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetDialog.show()
    }
}

/**
 * Three channels, in this order, with the names used as they stand.
 */
val DEFAULT_NOTIFICATIONS = listOf(
    Notification.EMAIL,
    Notification.PUSH,
    Notification.NC,
)
