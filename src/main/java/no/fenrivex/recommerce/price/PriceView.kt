/*
 * Renders the price screen by collecting the view model's state and crossfading between views
 * chosen by its screenState. Loading, empty and idle states show a loading view. Errors split into
 * a 412 conflict, a connection failure and a generic message, and each offers a retry through
 * onRetryClicked. Logged-out opens the login dialog, and success shows PriceContent wired to the
 * view model's price update callbacks.
 */
package no.fenrivex.recommerce.price

import androidx.compose.animation.Crossfade
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import no.fenrivex.ui.components.compose.result.State
import com.talvimex.state.view.ErrorStateView
import com.talvimex.state.view.LoadingStateView
import com.talvimex.state.view.LoginStateView
import com.talvimex.state.view.OfflineStateView

import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.recommerce.camera.R

import retrofit2.HttpException

@Composable
internal fun PriceView(modifier: Modifier = Modifier, viewModel: PriceViewModel) {
    val context = LocalContext.current

    // collectAsState recomposes on every emission of viewState; the whole state is kept so the
    // success branch can read price fields from the same snapshot.
    val state by viewModel.viewState.collectAsState()

    // Crossfade animates when screenState changes, while the success content reads price data from
    // the outer state rather than from the lambda parameter.
    Crossfade(targetState = state.screenState, label = "cross fade") { screenState ->
        when (screenState) {
            is State.Loading, is State.Empty, is State.Idle -> LoadingStateView()

            is State.Error -> {
                val error = screenState.throwable
                // Branches are tried in order, so any error matching neither earlier case falls
                // through to the generic error view.
                when {
                    // 412: the item changed on the server since it was loaded
                    error is HttpException && error.code() == 412 -> {
                        ErrorStateView(
                            modifier = modifier,
                            title = stringResource(R.string.etag_fail_title),
                            description = stringResource(R.string.etag_fail_description),
                            errorActionText = stringResource(R.string.reload_item),
                            errorActionCallback = viewModel::onRetryClicked
                        )
                    }
                    // Connection failures get the offline view, which also retries through
                    // onRetryClicked.
                    NetworkError.isConnectionError(error) -> {
                        OfflineStateView(modifier = modifier, offlineActionCallback = viewModel::onRetryClicked)
                    }
                    else -> {
                        ErrorStateView(
                            modifier,
                            description = getErrorDescriptionWithCode(context, error),
                            errorActionCallback = viewModel::onRetryClicked
                        )
                    }
                }
            }

            is State.LoggedOut -> LoginStateView(
                modifier = modifier,
                loginActionCallback = { SessionHelper.showLoginDialog(context) },
                signInText = { SessionHelper.showLoginDialog(context) },
            )

            is State.Success -> {
                // Typed edits and suggestion chips both go to updatePrice, while pricing-details
                // clicks go to partialUpdatePrice.
                PriceContent(
                    modifier = modifier,
                    price = state.price,
                    onPriceChanged = viewModel::updatePrice,
                    priceGuideText = state.priceGuideText,
                    priceSuggestions = state.priceSuggestions,
                    chipOnClick = viewModel::updatePrice,
                    showPricingDetails = true,
                    pricingDetailsOnClick = viewModel::partialUpdatePrice
                )
            }
        }
    }
}
