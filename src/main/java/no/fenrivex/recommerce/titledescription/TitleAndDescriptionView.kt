/*
 * Renders the title-and-description step by collecting the view model's state and choosing one
 * screen from its screenState. Loading-like states show a spinner, errors are split into three
 * retryable error views, a logged-out state asks the user to log in, and success shows the
 * editable form. Text edits and button clicks are sent back to the view model, whose new state
 * flows back into this screen.
 */
package no.fenrivex.recommerce.titledescription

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
fun TitleAndDescriptionView(
    modifier: Modifier = Modifier,
    viewModel: TitleDescriptionViewModel
) {
    val context = LocalContext.current
    // The state is recomposed on every emission, so typed text returns here through viewState
    // before it shows in the fields.
    val state by viewModel.viewState.collectAsState()

    // Only screenState is the crossfade target, so edits to the title or description inside
    // Success redraw the form in place without fading.
    Crossfade(
        targetState = state.screenState,
        label = "cross fade"
    ) { screenState ->
        when (screenState) {
            is State.Loading, is State.Empty, is State.Idle -> {
                // Empty and Idle share the loading view, so nothing blank is ever shown before the
                // first result.
                LoadingStateView()
            }
            is State.Error -> {
                // 412: the item's ETag is stale, so it has to be reloaded
                if (screenState.throwable is HttpException && (screenState.throwable as HttpException).code() == 412) {
                    // This check runs before the connection check, so a 412 always gets the
                    // reload-item wording even though it is also an error.
                    ErrorStateView(
                        modifier = modifier,
                        errorTitle = stringResource(R.string.etag_fail_title),
                        errorSubTitle = stringResource(R.string.etag_fail_description),
                        refreshCtaText = stringResource(R.string.reload_item),
                        onRefreshClick = viewModel::onRetryClicked
                    )
                } else if (NetworkError.isConnectionError(screenState.throwable)) {
                    // All three error branches retry through the same onRetryClicked callback.
                    OfflineStateView(
                        modifier = modifier,
                        onRefreshClick = viewModel::onRetryClicked
                    )
                } else {
                    // The fallback shows only a subtitle built from the throwable, with no custom
                    // title or button text.
                    ErrorStateView(
                        modifier = modifier,
                        errorSubTitle = getErrorDescriptionWithCode(context, screenState.throwable),
                        onRefreshClick = viewModel::onRetryClicked
                    )
                }
            }
            is State.LoggedOut -> {
                // Both the button and going back open the login dialog, so back does not leave
                // this state.
                LoginStateView(
                    modifier = modifier,
                    onClick = { SessionHelper.showLoginDialog(context) },
                    goBack = { SessionHelper.showLoginDialog(context) }
                )
            }
            is State.Success -> {
                // Field errors are always null here, so no inline validation message is shown.
                SuccessView(
                    modifier = modifier,
                    title = state.title,
                    onTitleChange = viewModel::updateTitle,
                    titleError = null,
                    description = state.description,
                    onDescriptionChange = viewModel::updateDescription,
                    descriptionError = null,
                    primaryButtonEnabled = state.primaryButtonEnabled,
                    onPrimaryButtonClick = viewModel::partialUpdateWithTitleAndDescription,
                    onEditClick = viewModel::navigateToEditor
                )
            }
        }
    }
}

/**
 * Renames the callbacks: the primary button becomes proceedInFlowClicked and the edit action
 * becomes exitFlowClicked.
 */
@Composable
private fun SuccessView(
    modifier: Modifier = Modifier,
    title: String,
    onTitleChange: (String) -> Unit,
    titleError: String?,
    description: String,
    onDescriptionChange: (String) -> Unit,
    descriptionError: String?,
    primaryButtonEnabled: Boolean,
    onPrimaryButtonClick: () -> Unit,
    onEditClick: () -> Unit
) {
    TitleAndDescriptionScreenContent(
        modifier = modifier,
        title = title,
        onTitleChange = onTitleChange,
        titleError = titleError,
        description = description,
        onDescriptionChange = onDescriptionChange,
        descriptionError = descriptionError,
        primaryButtonEnabled = primaryButtonEnabled,
        proceedInFlowClicked = onPrimaryButtonClick,
        exitFlowClicked = onEditClick
    )
}
