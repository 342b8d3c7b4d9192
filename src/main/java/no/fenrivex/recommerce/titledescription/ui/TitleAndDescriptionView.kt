/*
 * Maps the view model's screen state to what the title-and-description step shows: a full-screen
 * loading, failure, offline or login prompt, or the editable form. Crossfade animates each change
 * between these states. On success, the title and description flows are collected into Compose
 * state and passed down to the form along with the view model's violation messages and action
 * callbacks. Every retry action goes back to the view model's retry handler, and the login actions
 * open the login dialog.
 */
package no.fenrivex.recommerce.titledescription.ui

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import no.fenrivex.recommerce.camera.R
import no.fenrivex.recommerce.titledescription.TitleAndDescriptionScreenContent
import no.fenrivex.recommerce.titledescription.TitleDescriptionViewModel
import retrofit2.HttpException

/**
 * The caller's modifier reaches only the success content; the loading and error states always fill
 * the available space with their own Modifier.
 */
@Composable
fun TitleAndDescriptionView(
    modifier: Modifier = Modifier,
    viewModel: TitleDescriptionViewModel,
) {
    // The context is read once, outside the animated content, and shared by the error description
    // and both login actions.
    val context = LocalContext.current
    // Crossfade calls the lambda with the state being drawn, so branching on `it` keeps a
    // fading-out state's content consistent instead of switching mid-animation to the newest
    // value.
    Crossfade(viewModel.screenState, label = "cross fade") {
        when (it) {
            is State.Loading, is State.Empty, is State.Idle ->
                WarpState(modifier = Modifier.fillMaxSize(), type = WarpStateType.Loading)
            is State.Error -> {
                // 412 Precondition Failed: the item's ETag no longer matches
                if (it.throwable is HttpException && (it.throwable as HttpException).code() == 412) {
                    // The 412 check runs before the connection check, so an ETag mismatch gets its
                    // own title, description and reload-item label rather than the generic failure
                    // text.
                    WarpState(
                        modifier = Modifier.fillMaxSize(),
                        type = WarpStateType.LoadFailed,
                        title = stringResource(id = R.string.etag_fail_title),
                        description = stringResource(id = R.string.etag_fail_description),
                        actionLabel = stringResource(id = R.string.reload_item),
                        onRetry = viewModel::onRetryClicked,
                    )
                    // Leaving the Crossfade lambda here keeps the generic offline or failure state
                    // below from also being emitted for the same error.
                    return@Crossfade
                }
                // Connection errors show the offline state with its default text and only a retry
                // action.
                if (NetworkError.isConnectionError(it.throwable)) {
                    WarpState(
                        modifier = Modifier.fillMaxSize(),
                        type = WarpStateType.Offline,
                        onRetry = viewModel::onRetryClicked,
                    )
                } else {
                    // Any other failure shows a description built from the throwable by the
                    // networking helper.
                    WarpState(
                        modifier = Modifier.fillMaxSize(),
                        type = WarpStateType.LoadFailed,
                        description = getErrorDescriptionWithCode(
                            context = context,
                            throwable = it.throwable,
                        ),
                        onRetry = viewModel::onRetryClicked,
                    )
                }
            }

            is State.LoggedOut -> {
                // The primary and secondary actions both open the login dialog.
                WarpState(
                    modifier = Modifier.fillMaxSize(),
                    type = WarpStateType.Login,
                    onRetry = {
                        SessionHelper.showLoginDialog(context)
                    },
                    onSecondaryClick = {
                        SessionHelper.showLoginDialog(context)
                    },
                )
            }

            is State.Success<*> -> {
                // The flows are collected only inside the success branch, so nothing subscribes to
                // them while the loading or error states are shown.
                val title = viewModel.title.collectAsState()
                val description = viewModel.description.collectAsState()
                SuccessView(
                    modifier = modifier,
                    title = title.value,
                    onTitleChange = viewModel::updateTitle,
                    titleViolation = viewModel.titleViolation,
                    description = description.value,
                    onDescriptionChange = viewModel::updateDescription,
                    descriptionViolation = viewModel.descriptionViolation,
                    onProceedClick = viewModel::proceedClicked,
                    onExitClick = viewModel::navigateToEditor,
                    onScreenShown = viewModel::trackViewTitleAndDescriptionScreen,
                )
            }
        }
    }
}

@Composable
private fun SuccessView(
    modifier: Modifier = Modifier,
    title: String,
    onTitleChange: (String) -> Unit,
    titleViolation: String?,
    description: String,
    onDescriptionChange: (String) -> Unit,
    descriptionViolation: String?,
    onProceedClick: (() -> Unit) -> Unit,
    onExitClick: () -> Unit,
    onScreenShown: () -> Unit,
) {
    // Keyed on Unit, the tracking call runs once each time this view enters composition, not on
    // every recomposition caused by typing.
    LaunchedEffect(Unit) { onScreenShown() }
    // The proceed button is always enabled, and proceedClicked is handed an empty callback, so it
    // gets nothing to run afterwards.
    TitleAndDescriptionScreenContent(
        modifier = modifier,
        title = title,
        onTitleChange = onTitleChange,
        titleError = titleViolation,
        description = description,
        onDescriptionChange = onDescriptionChange,
        descriptionError = descriptionViolation,
        primaryButtonEnabled = true,
        proceedInFlowClicked = { onProceedClick {} },
        exitFlowClicked = onExitClick,
    )
}
