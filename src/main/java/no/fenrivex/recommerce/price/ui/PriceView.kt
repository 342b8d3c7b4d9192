/*
 * Shows the price screen by collecting the view model's state and crossfading between screens
 * chosen by its screenState. Idle, loading and empty show a full-size loading indicator. Errors
 * split into a precondition-failed case, a connection case and a generic failure, each retrying
 * through the view model. Logged out opens the login dialog, and success shows PriceContent wired
 * to the view model's price update methods.
 */
package no.fenrivex.recommerce.price.ui

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import no.fenrivex.ui.components.compose.result.State
import java.net.HttpURLConnection
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.recommerce.camera.R
import no.fenrivex.recommerce.price.PriceViewModel
import retrofit2.HttpException

@Composable
fun PriceView(modifier: Modifier = Modifier, viewModel: PriceViewModel) {
    // The delegate reads the flow's current value and recomposes on every emission.
    val state by viewModel.viewState.collectAsState()
    // Captured once here for the error description and the login dialog callbacks.
    val context = LocalContext.current

    // The fade is keyed only on screenState, so price or prediction changes within Success update
    // PriceContent without a transition.
    Crossfade(targetState = state.screenState, label = "cross fade") { viewState ->
        when (viewState) {
            is State.Idle,
            is State.Loading,
            is State.Empty,
            ->
                WarpState(
                    type = WarpStateType.Loading,
                    modifier = Modifier.fillMaxSize()
                )

            is State.Error ->
                with(viewState) {
                    // The safe cast yields null for anything that is not an HttpException, so the
                    // comparison fails and the other branches are tried.
                    if ((throwable as? HttpException)?.code() == HttpURLConnection.HTTP_PRECON_FAILED) {
                        // remember(viewModel) keeps one retry function reference across
                        // recompositions and renews it only when the view model changes.
                        WarpState(
                            type = WarpStateType.LoadFailed,
                            title = stringResource(R.string.etag_fail_title),
                            description = stringResource(R.string.etag_fail_description),
                            actionLabel = stringResource(R.string.reload_item),
                            onRetry = remember(viewModel) { viewModel::onRetryClicked },
                            modifier = modifier
                        )
                    } else if (NetworkError.isConnectionError(throwable)) {
                        // Connection failures use the offline state's built-in texts, with only a
                        // retry action.
                        WarpState(
                            type = WarpStateType.Offline,
                            modifier = modifier,
                            onRetry = remember(viewModel) { viewModel::onRetryClicked }
                        )
                    } else {
                        // Every other failure shows a description and code built from the
                        // throwable.
                        WarpState(
                            type = WarpStateType.LoadFailed,
                            description = getErrorDescriptionWithCode(context, throwable),
                            onRetry = remember(viewModel) { viewModel::onRetryClicked },
                            modifier = modifier
                        )
                    }
                }
            is State.LoggedOut ->
                WarpState(
                    type = WarpStateType.Login,
                    onRetry = {
                        SessionHelper.showLoginDialog(context)
                    },
                    onSecondaryClick = {
                        SessionHelper.showLoginDialog(context)
                    },
                    modifier = modifier,
                )

            is State.Success -> {
                // The proceed action calls partialUpdatePrice, while suggestions reuse
                // updatePrice. It is enabled only when the price text parses as an Int: "250"
                // enables it, while "" or "12.5" do not.
                PriceContent(
                    modifier = modifier,
                    price = state.price,
                    onPriceChange = remember(viewModel) { viewModel::updatePrice },
                    result = state.prediction,
                    proceedInFlowClicked = remember(viewModel) { viewModel::partialUpdatePrice },
                    onPriceSuggestionClicked = remember(viewModel) { viewModel::updatePrice },
                    enabled = state.price.toIntOrNull() != null,
                )
            }

        }
    }
}
