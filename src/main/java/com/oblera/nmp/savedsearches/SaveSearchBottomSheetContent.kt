/*
 * Composables for a bottom sheet that shows a saved search's title, three notification switches
 * (notification center, push, email) and a row of action buttons. The create and edit entry points
 * both render through SaveSearchBottomSheetContent, which reads and writes one shared MutableState
 * of SaveSearchBottomSheetState. The edit variant owns that state itself, seeds it from its
 * argument and then overwrites it with each value a Koin-resolved view model emits while the
 * lifecycle is STARTED. Each switch writes a copy of the state first and then reports all three
 * flags to the optional listener. Nullable callbacks decide which icon and buttons appear at all.
 */
package com.oblera.nmp.savedsearches

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpDivider
import com.oblera.nmp.warp.components.WarpSwitch
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.launch
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.UserTracking
import org.koin.viewmodel.resolveViewModel
import org.koin.core.context.GlobalContext

/**
 * Passes the caller's own state through, so switch taps write straight into state the caller
 * holds. With no listener, tracking, share or delete callbacks, only the change-name and save
 * buttons are shown and switch changes go nowhere else.
 */
@Composable
fun CreateSavedSearchBottomSheetContent(
    state: MutableState<SaveSearchBottomSheetState>,
    onEditName: (SaveSearchBottomSheetState) -> Unit,
    onSave: (SaveSearchBottomSheetState) -> Unit
) {
    SaveSearchBottomSheetContent(
        state = state,
        onEditName = onEditName,
        onSave = onSave
    )
}

/**
 * Never passes onSave, so no save button appears. The share icon is always shown because
 * onShareAction is non-null here, while the delete button depends on whether onDelete is null.
 */
@Composable
fun EditSavedSearchBottomSheetContent(
    searchId: Long,
    savedSearchState: SaveSearchBottomSheetState,
    onEditName: (SaveSearchBottomSheetState) -> Unit,
    onSwitchChangeListener: ((String, Boolean, Boolean, Boolean) -> Unit),
    notificationTracking: NotificationTracking,
    pulseTrackerHelper: PulseTrackerHelper,
    onShareAction: (SaveSearchBottomSheetState) -> Unit,
    onDelete: ((SaveSearchBottomSheetState) -> Unit)?
) {
    // remember has no key, so the state is seeded once from savedSearchState. Later values of that
    // parameter are ignored, and only emissions from the view model replace it.
    val state = remember { mutableStateOf(savedSearchState) }

    // Throws IllegalStateException with this message when composed without a ViewModelStoreOwner
    // in scope.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // Owners without a default factory contribute no extras, so resolution falls back to
    // CreationExtras.Empty.
    val defaultExtras = (viewModelStoreOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
    // GlobalContext.get() throws if Koin has not been started, so Koin must be running before this
    // composable is shown.
    val rootScope = GlobalContext.get().scopeRegistry.rootScope
    // Navigation arguments take precedence over the default extras when hosted in a back stack entry
    val navExtras = (viewModelStoreOwner as? NavBackStackEntry)?.arguments?.let { arguments ->
        MutableCreationExtras(defaultExtras).apply { set(DEFAULT_ARGS_KEY, arguments) }
    }
    // Resolved against the owner's view model store, so recompositions get the same instance for
    // as long as that store lives. Navigation arguments are included only when the owner is a back
    // stack entry that has arguments.
    val viewModel = resolveViewModel(
        SavedSearchBottomSheetViewModel::class,
        viewModelStoreOwner.viewModelStore,
        null,
        navExtras ?: defaultExtras,
        null,
        rootScope,
        null
    )
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on searchId, so a new id cancels the old collection and starts one for the new search.
    // lifecycleOwner is not a key, so the owner captured on first launch keeps being used.
    LaunchedEffect(searchId) {
        // Collection runs only while the lifecycle is at least STARTED. It is cancelled when the
        // lifecycle drops below that and restarts with a fresh getSavedSearch call when it
        // returns. Every emission replaces the whole state, including any switch flags toggled
        // locally since the last one.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                viewModel.getSavedSearch(searchId).collect { savedSearch ->
                    state.value = savedSearch
                }
            }
        }
    }

    SaveSearchBottomSheetContent(
        state = state,
        onEditName = onEditName,
        onSwitchChangeListener = onSwitchChangeListener,
        notificationTracking = notificationTracking,
        pulseTrackerHelper = pulseTrackerHelper,
        onShareAction = onShareAction,
        onDelete = onDelete
    )
}

/**
 * Null optional parameters hide the share icon, the delete button and the save button, and they
 * skip the listener and tracking calls.
 */
@Composable
fun SaveSearchBottomSheetContent(
    state: MutableState<SaveSearchBottomSheetState>,
    onEditName: (SaveSearchBottomSheetState) -> Unit,
    onSwitchChangeListener: ((String, Boolean, Boolean, Boolean) -> Unit)? = null,
    notificationTracking: NotificationTracking? = null,
    pulseTrackerHelper: PulseTrackerHelper? = null,
    onShareAction: ((SaveSearchBottomSheetState) -> Unit)? = null,
    onSave: ((SaveSearchBottomSheetState) -> Unit)? = null,
    onDelete: ((SaveSearchBottomSheetState) -> Unit)? = null
) {
    Column(
        Modifier.padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets the title take all remaining width, which pushes the share icon to
            // the end of the row.
            WarpText(
                text = state.value.title,
                style = WarpTextStyle.Title3,
                modifier = Modifier.weight(1f)
            )
            if (onShareAction != null) {
                IconButton(
                    onClick = { onShareAction(state.value) }
                ) {
                    Icon(
                        imageVector = Icons.Outlined.Share,
                        contentDescription = null
                    )
                }
            }
        }

        // Every switch handler writes the new flag into state before it calls the listener, so the
        // listener reads the fresh value alongside the two unchanged ones. The argument order is
        // title, push, email, notification center. Example: with push on and the other two off,
        // turning this switch on calls the listener with (title, true, false, true).
        SwitchGroup(
            modifier = Modifier.padding(
                top = WarpTheme.dimensions.space3,
                bottom = WarpTheme.dimensions.space15
            ),
            title = stringResource(R.string.saved_search_notification_center_title),
            description = stringResource(R.string.saved_search_notification_center_description),
            checked = state.value.notificationCenterIsChecked,
            onCheckedChange = {
                state.value = state.value.copy(
                    notificationCenterIsChecked = it
                )
                onSwitchChangeListener?.invoke(
                    state.value.title,
                    state.value.pushIsChecked,
                    state.value.emailIsChecked,
                    state.value.notificationCenterIsChecked
                )
                notificationTracking?.trackSaveChangedSettings("Browser", it)
            }
        )

        WarpDivider()

        // Unlike the notification center switch, this switch also sends a pulse event for the edit
        // and labels its notification tracking call "Mobile".
        SwitchGroup(
            modifier = Modifier.padding(
                top = WarpTheme.dimensions.space15,
                bottom = WarpTheme.dimensions.space15
            ),
            title = stringResource(R.string.saved_search_push_title),
            description = stringResource(R.string.saved_search_push_description),
            checked = state.value.pushIsChecked,
            onCheckedChange = {
                state.value = state.value.copy(
                    pushIsChecked = it
                )
                onSwitchChangeListener?.invoke(
                    state.value.title,
                    state.value.pushIsChecked,
                    state.value.emailIsChecked,
                    state.value.notificationCenterIsChecked
                )
                pulseTrackerHelper?.track(UserTracking.trackEditSavedSearchNotifications())
                notificationTracking?.trackSaveChangedSettings("Mobile", it)
            }
        )

        WarpDivider()

        // The title comes from the shared dna resources rather than this module's. There is no
        // bottom padding because the button row adds its own top padding.
        SwitchGroup(
            modifier = Modifier.padding(
                top = WarpTheme.dimensions.space15
            ),
            title = stringResource(no.fenrivex.dna.R.string.email),
            description = stringResource(R.string.saved_search_email_description),
            checked = state.value.emailIsChecked,
            onCheckedChange = {
                state.value = state.value.copy(
                    emailIsChecked = it
                )
                onSwitchChangeListener?.invoke(
                    state.value.title,
                    state.value.pushIsChecked,
                    state.value.emailIsChecked,
                    state.value.notificationCenterIsChecked
                )
                pulseTrackerHelper?.track(UserTracking.trackEditSavedSearchNotifications())
                notificationTracking?.trackSaveChangedSettings("Email", it)
            }
        )

        // Each visible button has weight(1f), so the buttons split the row width equally. The
        // create variant shows two halves, the edit variant two halves with delete, or one
        // full-width button without it.
        Row(
            modifier = Modifier
                .padding(
                    top = WarpTheme.dimensions.space3,
                    bottom = WarpTheme.dimensions.space4
                ).fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            verticalAlignment = Alignment.Top
        ) {
            // When present, delete is the left-most button and receives the state value at the
            // moment of the click.
            if (onDelete != null) {
                WarpButton(
                    text = stringResource(id = R.string.delete_search),
                    modifier = Modifier.weight(1f),
                    style = WarpButtonStyle.Negative,
                    onClick = { onDelete(state.value) }
                )
            }

            WarpButton(
                text = stringResource(id = R.string.saved_search_change_name),
                modifier = Modifier.weight(1f),
                style = WarpButtonStyle.Secondary,
                onClick = { onEditName(state.value) }
            )

            // When present, save is the right-most button, and only the create path supplies it.
            if (onSave != null) {
                WarpButton(
                    text = stringResource(id = no.fenrivex.dna.R.string.save),
                    modifier = Modifier.weight(1f),
                    style = WarpButtonStyle.Primary,
                    onClick = { onSave(state.value) }
                )
            }
        }
    }
}

/**
 * Holds no state of its own. The switch shows only the checked value the caller passes in, so a
 * tap is visible only once the caller writes it back and recomposes.
 */
@Composable
private fun SwitchGroup(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // The weighted text column takes the width that is left, so long descriptions wrap instead
        // of pushing the switch off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            WarpText(
                text = title,
                style = WarpTextStyle.Title4
            )
            WarpText(
                text = description,
                style = WarpTextStyle.Body
            )
        }
        WarpSwitch(
            checked = checked,
            onCheckedChange = onCheckedChange
        )
    }
}
