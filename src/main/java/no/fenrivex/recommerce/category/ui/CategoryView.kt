/*
 * Shows the category prediction screen by collecting the view model's view state and crossfading
 * between UI states based on the prediction result. On success it shows the category list and
 * routes selection, dismissal and tracking back to the view model. Errors are split into three
 * cases, a 412 response, a connection error and any other failure, and each offers a retry that
 * calls the view model. A logged-out state opens the login dialog.
 */
package no.fenrivex.recommerce.category.ui

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.recommerce.camera.R
import no.fenrivex.recommerce.category.CategoryViewModel
import retrofit2.HttpException

@Composable
fun CategoryView(
    modifier: Modifier,
    viewModel: CategoryViewModel,
    nmpLogWrapper: NmpLogWrapper,
) {
    // Read once during composition because the click lambdas below run outside composition, where
    // composition locals cannot be read.
    val context = LocalContext.current
    // Delegating with by makes this composable recompose whenever the view model emits a new view
    // state.
    val viewState by viewModel.viewState.collectAsState()
    // Only categoryPrediction is the crossfade target, so changes to other view state fields do
    // not start a transition.
    Crossfade(targetState = viewState.categoryPrediction, label = "cross fade") { predictionState ->
        when (predictionState) {
            is State.Success -> {
                CategoryScreenContent(
                    modifier,
                    onSelectedCategory = { item -> viewModel.selectedCategory(item) },
                    onChooseAnotherCategoryClicked = viewModel::dismissCategories,
                    trackViewCategoryPredictions = viewModel::trackViewCategoryPredictions,
                    categories = predictionState.data.categories
                )
            }

            is State.Loading -> WarpState(
                Modifier.fillMaxSize(),
                type = WarpStateType.Loading
            )

            is State.Error -> {
                val throwable = predictionState.throwable
                // 412: the listing's ETag no longer matches
                if (throwable is HttpException && throwable.code() == 412) {
                    // Because this runs in composition, the message is logged again each time this
                    // branch recomposes.
                    nmpLogWrapper.i("CategoryView", "Etag exception")
                    // Retry reloads the listing itself, not the category prediction.
                    WarpState(
                        modifier = modifier,
                        type = WarpStateType.LoadFailed,
                        title = stringResource(R.string.etag_fail_title),
                        description = stringResource(R.string.etag_fail_description),
                        actionLabel = stringResource(R.string.reload_item),
                        onRetry = viewModel::getUpdatedListing
                    )
                } else if (NetworkError.isConnectionError(throwable)) {
                    // Checked only after the 412 case, so an HTTP 412 never shows the offline
                    // state.
                    WarpState(
                        modifier = modifier,
                        type = WarpStateType.Offline,
                        onRetry = viewModel::getCategoryPrediction
                    )
                } else {
                    // The description comes from the error helper and includes the error's code.
                    WarpState(
                        modifier = modifier,
                        type = WarpStateType.LoadFailed,
                        description = getErrorDescriptionWithCode(context, throwable),
                        onRetry = viewModel::getCategoryPrediction,
                    )
                }
            }

            is State.LoggedOut -> {
                // Both the primary and the secondary action open the same login dialog.
                WarpState(
                    modifier = modifier,
                    type = WarpStateType.Login,
                    onRetry = {
                        SessionHelper.showLoginDialog(context)
                    },
                    onSecondaryClick = {
                        SessionHelper.showLoginDialog(context)
                    },
                )
            }

            else -> {
                // Any other State subtype falls back to a generic load-failed state that retries
                // the prediction.
                WarpState(
                    modifier = modifier,
                    type = WarpStateType.LoadFailed,
                    onRetry = viewModel::getCategoryPrediction,
                )
            }
        }
    }
}
