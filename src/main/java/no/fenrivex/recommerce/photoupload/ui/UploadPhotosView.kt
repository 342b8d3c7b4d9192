/*
 * Renders the photo upload screen by collecting the view model's view state and cross-fading
 * between a full-screen loading, error, login or photo content state. Loading, Empty and Idle all
 * show the same loading indicator, and errors split three ways, each with a retry wired to the
 * view model. On success, the current photo list and the view model's handlers go to a private
 * wrapper, which passes them to the screen content under that content's parameter names. Each
 * callback is wrapped in remember, keyed on the view model or context, so the same lambda instance
 * is reused across recompositions.
 */
package no.fenrivex.recommerce.photoupload.ui

import android.net.Uri
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import no.fenrivex.ui.components.compose.result.State
import kotlinx.coroutines.flow.Flow
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.recommerce.camera.R
import no.fenrivex.recommerce.camera.models.Photo
import no.fenrivex.recommerce.camera.models.PhotoItem
import no.fenrivex.recommerce.photoupload.UploadPhotosViewModel
import retrofit2.HttpException

@Composable
fun UploadPhotosView(
    modifier: Modifier = Modifier,
    viewModel: UploadPhotosViewModel
) {
    // Every new emission from the view model's state recomposes this function, and the Crossfade
    // below reads the latest value.
    val viewState = viewModel.viewState.collectAsState()

    val context = LocalContext.current
    // Crossfade animates only when the state object changes. The photo list in the success branch
    // is read from the latest view state, not from the cross-faded screenState, so it can update
    // without a new fade.
    Crossfade(viewState.value.state, label = "cross fade") { screenState ->
        when (screenState) {
            is State.Loading,
            is State.Empty,
            is State.Idle,
            -> WarpState(
                modifier = Modifier.fillMaxSize(),
                type = WarpStateType.Loading,
            )


            is State.Error -> {
                // The checks form an else-if chain with a 412 response tested first. That response
                // gets its own title, description and reload label, even though it would otherwise
                // fall into the generic failure message.
                if (screenState.throwable is HttpException && (screenState.throwable as HttpException).code() == 412) {
                    WarpState(
                        type = WarpStateType.LoadFailed,
                        modifier = Modifier.fillMaxSize(),
                        title = stringResource(R.string.etag_fail_title),
                        description = stringResource(R.string.etag_fail_description),
                        actionLabel = stringResource(R.string.reload_item),
                        onRetry = remember(viewModel) { viewModel::onRetryClicked },
                    )
                } else if (NetworkError.isConnectionError(screenState.throwable)) {
                    // Applies only when the error is not a 412 and the networking helper classes
                    // the throwable as a connection error.
                    WarpState(
                        modifier = Modifier.fillMaxSize(),
                        type = WarpStateType.Offline,
                        onRetry = remember(viewModel) { viewModel::onRetryClicked },
                    )
                } else {
                    // Any other error shows a description built from the throwable, with its code,
                    // using the current context.
                    WarpState(
                        type = WarpStateType.LoadFailed,
                        modifier = Modifier.fillMaxSize(),
                        description = getErrorDescriptionWithCode(
                            context,
                            throwable = screenState.throwable,
                        ),
                        onRetry = remember(viewModel) { viewModel::onRetryClicked },
                    )
                }
            }

            is State.LoggedOut -> {
                // Both the primary and secondary actions open the login dialog from the current
                // context, and the view model is not called here.
                WarpState(
                    modifier = Modifier.fillMaxSize(),
                    type = WarpStateType.Login,
                    onRetry = remember(context) { { SessionHelper.showLoginDialog(context) } },
                    onSecondaryClick = remember(context) { { SessionHelper.showLoginDialog(context) } }
                )
            }

            is State.Success -> {
                // Only this branch receives the caller's modifier. All the other states use a
                // plain fillMaxSize modifier and ignore it.
                SuccessView(
                    modifier = modifier,
                    photos = viewState.value.photos,
                    onBack = remember(viewModel, context) { { viewModel.goBack(context) } },
                    onGalleryPhotosAdded = remember(viewModel) { viewModel::onGalleryPhotosAdded },
                    onDeletePhoto = remember(viewModel) { viewModel::deletePhoto },
                    onProceed = remember(viewModel) { viewModel::proceedClicked },
                    onViewUploadPhotoScreen = remember(viewModel) { viewModel::onViewUploadPhotoScreen },
                    photoUploadFailedEvent = viewModel.photoUploadFailedEvent,
                    onRearrangeList = remember(viewModel) { viewModel::rearrangeList },
                    onDoPartialUpdateWithPhotos = remember(viewModel) {
                        viewModel::doPartialUpdateWithPhotos
                    }
                )
            }
        }
    }
}

/**
 * Adds no logic of its own and only renames parameters for the screen content.
 */
@Composable
private fun SuccessView(
    modifier: Modifier = Modifier,
    photos: List<PhotoItem>,
    onBack: () -> Unit,
    onGalleryPhotosAdded: (List<Uri>) -> Unit,
    onDeletePhoto: (Photo) -> Unit,
    onProceed: (() -> Unit) -> Unit,
    onViewUploadPhotoScreen: () -> Unit,
    photoUploadFailedEvent: Flow<Throwable>,
    onRearrangeList: (from: String?, to: String) -> Unit,
    onDoPartialUpdateWithPhotos: () -> Unit,
) {
    // The camera action calls onBack, which runs the view model's goBack. The end of a rearrange
    // calls the view model's partial update, while each rearrange step goes to rearrangeList.
    UploadPhotosScreenContent(
        modifier = modifier,
        list = photos,
        onCameraClicked = onBack,
        onGalleryPhotosAdded = onGalleryPhotosAdded,
        onDeletePhotoClicked = onDeletePhoto,
        proceedClicked = onProceed,
        trackViewScreen = onViewUploadPhotoScreen,
        errorEvent = photoUploadFailedEvent,
        onRearrangeList = onRearrangeList,
        onRearrangeEnd = onDoPartialUpdateWithPhotos,
    )
}
