/*
 * Shows one reward's details as a dialog on tablets or as a bottom sheet elsewhere, with both
 * wrapping the same content composable. Each container starts `fetchData` for the reward id, and
 * the content then draws whatever the view model's state flow holds: a success builds
 * `RewardDetails` with callbacks routed back to the view model or to URL opening, an error offers
 * a retry, and loading shows a spinner state. `RewardDetailsModal` passes its view model down, so
 * the chosen container uses that same instance. By default it is resolved from Koin's root scope
 * against the current `ViewModelStoreOwner`.
 */
package com.oblera.nmp.growth.rewardscenter.rewardsoverview.rewarddetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.oblera.nmp.growth.data.ClientActionType
import com.oblera.nmp.growth.util.makeErrorToast
import com.oblera.nmp.growth.util.openUrl
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.ui.components.compose.result.successOrNull
import no.fenrivex.android.AppEnvironment
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel
import org.koin.core.context.GlobalContext

@Composable
fun RewardDetailsModal(
    rewardId: String,
    viewModel: RewardDetailsViewModel = rememberRewardDetailsViewModel(),
    onDismiss: () -> Unit,
) {
    // The layout is chosen once per composition from the device type, so tablets get the centered
    // dialog and every other device gets the sheet.
    if (AppEnvironment.isTablet()) {
        RewardDetailsDialog(rewardId, viewModel, onDismiss)
    } else {
        RewardDetailsBottomSheet(rewardId, viewModel, onDismiss)
    }
}

@Composable
fun RewardDetailsBottomSheet(
    rewardId: String,
    viewModel: RewardDetailsViewModel = rememberRewardDetailsViewModel(),
    onDismiss: () -> Unit,
) {
    // Skipping the partial state makes the sheet open straight to fully expanded, which suits the
    // fixed-height content below.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
    )
    // Sheet content is fixed at 95% of the screen height; for example, 1000 dp × 0.95 = 950 dp.
    val screenHeight = (LocalConfiguration.current.screenHeightDp * 0.95f).dp

    // Keyed on `rewardId`, so the fetch runs on first composition and again only when the id
    // changes; ordinary recomposition does not refetch.
    LaunchedEffect(rewardId) {
        viewModel.fetchData(rewardId)
    }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = WarpTheme.colors.background.default
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(screenHeight),
        ) {
            RewardDetailsContent(viewModel, onDismiss)
        }
    }
}

@Composable
fun RewardDetailsDialog(
    rewardId: String,
    viewModel: RewardDetailsViewModel = rememberRewardDetailsViewModel(),
    onDismiss: () -> Unit,
) {
    LaunchedEffect(rewardId) {
        viewModel.fetchData(rewardId)
    }

    // Back press and outside taps both end in `onDismiss`; unlike the sheet, no height is set, so
    // the dialog sizes to its content.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true),
    ) {
        Box(
            modifier = Modifier.background(
                color = WarpTheme.colors.background.default,
                shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius4),
            ),
        ) {
            RewardDetailsContent(viewModel, onDismiss)
        }
    }
}

@Composable
private fun RewardDetailsContent(
    model: RewardDetailsViewModel,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current

    // Collection is tied to the lifecycle, so state updates are only gathered while the owner is
    // at least started.
    when (val state = model.state.collectAsStateWithLifecycle().value) {
        is State.Success -> {
            // A success whose value is null renders nothing.
            state.successOrNull?.let { details ->
                val shouldShowConfirmationModal = model.showConfirmationModal()

                // The view model's confirmation flag is what gets passed as `isLoading` here.
                RewardDetails(
                    data = details,
                    isLoading = shouldShowConfirmationModal,
                    onItemSelected = { id ->
                        model.selectItem(id) { throwable ->
                            makeErrorToast(context, throwable)
                        }
                    },
                    onDismiss = onDismiss,
                    onHideConfirmation = { hide ->
                        if (hide) model.hideConfirmationModal()
                    },
                    onLink = { instructionsLink ->
                        openUrl(context, instructionsLink)
                    },
                    onAction = { action ->
                        if (action.clientActionType == ClientActionType.CREATE_NEW_LISTING) {
                            // Creating a listing needs a URL fetched through the view model;
                            // failures surface as a toast, and the browser opens only on success.
                            model.getItemCreationUrl(
                                onError = { makeErrorToast(context, it) },
                                onSuccess = { url ->
                                    openUrl(context, url)
                                }
                            )
                        } else {
                            // Any other action opens its own link, and an action without one does
                            // nothing.
                            action.link?.let { url ->
                                openUrl(context, url)
                            }
                        }
                    }
                )
            }
        }

        is State.Error -> {
            // Retry reuses the id the view model last stored, so if none was recorded the retry
            // button has no effect.
            WarpState(
                modifier = Modifier.fillMaxSize(),
                type = WarpStateType.LoadFailed,
                onRetry = { model.rewardId?.let { model.fetchData(it) } },
            )
        }

        is State.Loading -> {
            WarpState(modifier = Modifier.fillMaxSize(), type = WarpStateType.Loading)
        }

        else -> {}
    }
}

// Resolves the view model from Koin, using the navigation arguments as extras when available.
@Composable
private fun rememberRewardDetailsViewModel(): RewardDetailsViewModel {
    // Composing this outside any `ViewModelStoreOwner` fails fast with this message rather than
    // resolving against nothing.
    val owner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val defaultExtras = defaultExtras(owner)
    val koin = GlobalContext.get()
    // Resolution uses the root scope, so the view model is not bound to any narrower Koin scope.
    val scope = koin.scopeRegistry.rootScope
    // The owner's default extras: a back stack entry's hold its navigation arguments.
    return resolveViewModel(
        RewardDetailsViewModel::class,
        owner.viewModelStore,
        extras = defaultExtras,
        scope = scope,
    )
}
