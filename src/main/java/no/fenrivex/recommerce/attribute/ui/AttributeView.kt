/*
 * Renders the attribute screen from the view model's state stream, crossfading between a loading
 * placeholder, a login prompt, error screens and the attribute content. AttributeView collects
 * viewModel.viewState and chooses a screen from its state field. SuccessView then maps the rest of
 * that view state onto AttributeScreenContent and wires user actions back to view-model methods.
 * Every error screen's retry goes to onRetryClicked, so recovery depends on the view model
 * emitting a new state.
 */
package no.fenrivex.recommerce.attribute.ui

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.recommerce.attribute.AttributeViewModel
import no.fenrivex.recommerce.attribute.AttributeViewState
import no.fenrivex.recommerce.camera.R
import retrofit2.HttpException

/**
 * The caller's modifier reaches only the 412 error screen and the success content; every other
 * screen uses a fresh Modifier filling the maximum size.
 */
@Composable
fun AttributeView(
    modifier: Modifier = Modifier,
    viewModel: AttributeViewModel,
) {
    // Read during composition so the login-dialog click lambdas below can use it when they run
    // later.
    val context = LocalContext.current
    // Collected as Compose state, so each new emission recomposes; the crossfade below is keyed
    // only on its state field.
    val viewState = viewModel.viewState.collectAsState()

    // The fade runs only when the state value changes, for example from Loading to Success. Other
    // view-state changes while in Success just recompose SuccessView. Loading, Empty and Idle
    // share one loading placeholder, and in LoggedOut both buttons open the login dialog.
    Crossfade(viewState.value.state, label = "cross fade") { screenState ->
        when (screenState) {
            is State.Loading, is State.Empty, is State.Idle ->
                WarpState(
                    modifier = Modifier.fillMaxSize(),
                    type = WarpStateType.Loading,
                )

            is State.LoggedOut ->
                WarpState(
                    type = WarpStateType.Login,
                    modifier = Modifier.fillMaxSize(),
                    onRetry = { SessionHelper.showLoginDialog(context) },
                    onSecondaryClick = { SessionHelper.showLoginDialog(context) },
                )

            is State.Error -> {
                val throwable = screenState.throwable
                // Branches are tested top to bottom, so a 412 takes priority over the connection
                // and generic branches.
                when {
                    // 412: the item was changed elsewhere and must be reloaded
                    throwable is HttpException && throwable.code() == 412 ->
                        WarpState(
                            modifier = modifier,
                            type = WarpStateType.LoadFailed,
                            title = stringResource(R.string.etag_fail_title),
                            description = stringResource(R.string.etag_fail_description),
                            actionLabel = stringResource(R.string.reload_item),
                            onRetry = viewModel::onRetryClicked,
                        )

                    // Connection failures get the offline screen and a retry. Every other
                    // error falls through to a generic failure that shows the error description
                    // with its code.
                    NetworkError.isConnectionError(screenState.throwable) ->
                        WarpState(
                            type = WarpStateType.Offline,
                            modifier = Modifier.fillMaxSize(),
                            onRetry = viewModel::onRetryClicked,
                        )

                    else ->
                        WarpState(
                            type = WarpStateType.LoadFailed,
                            description = getErrorDescriptionWithCode(context, screenState.throwable),
                            modifier = Modifier.fillMaxSize(),
                            onRetry = viewModel::onRetryClicked,
                        )
                }
            }

            is State.Success -> {
                // Passes the whole view state rather than screenState, because the content needs
                // fields beyond the state marker.
                SuccessView(
                    modifier = modifier,
                    viewState = viewState.value,
                    viewModel = viewModel,
                )
            }
        }
    }
}

@Composable
private fun SuccessView(
    modifier: Modifier = Modifier,
    viewState: AttributeViewState,
    viewModel: AttributeViewModel,
) {
    // Holds no state of its own: it forwards view-state fields and view-model method references,
    // so each user action lands in the view model, which then emits the next state.
    AttributeScreenContent(
        modifier = modifier,
        categoryLabel = viewState.categoryLabel,
        attributeList = viewState.selectTypeAttributeList,
        attribute = viewState.currentlyOpenSelectOption,
        missingAttributeState = viewState.missingAttributesState,
        writeOwnTextSelected = viewState.isPredictionReady,
        onAttributeClicked = viewModel::clickedAttributeBox,
        dismissBottomSheet = viewModel::dismissBottomSheet,
        onAttributeValueSelected = viewModel::selectedAttributeValue,
        usePredictions = viewModel::selectedUsePredictions,
        writeMyOwnListing = viewModel::selectedSkipAttributesScreen,
        trackViewAttributesPrediction = viewModel::trackViewAttributesPrediction,
    )
}
