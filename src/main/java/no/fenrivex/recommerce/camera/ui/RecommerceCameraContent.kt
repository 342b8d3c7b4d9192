/*
 * Builds the camera screen for adding listing photos. It collects the view model's state and shows
 * one of three things: a full-screen error, a login prompt, or the camera UI. The camera UI is a
 * vertical stack of a top preview area, a square-ish camera block with zoom, shutter and proceed
 * controls, and a photo strip. A full-screen preview with close and delete actions is drawn over
 * that stack whenever a photo is selected. Photos come either from the shutter or from the system
 * photo picker. A camera-permission flag is held at the top level, updated through
 * onCameraPermissionGiven, and read by the controls and the top preview.
 */
package no.fenrivex.recommerce.camera.ui

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.ImageCapture
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import com.oblera.nmp.warp.theme.WarpTypography
import no.fenrivex.ui.components.compose.result.State
import kotlinx.coroutines.flow.Flow
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import no.fenrivex.android.sdk.FinnImage
import no.fenrivex.android.sdk.FinnImageLoader
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.camera.composables.CameraPermissionHandling
import no.fenrivex.camera.utils.takePhoto
import no.fenrivex.androidutils.getAppName
import androidx.core.content.ContextCompat
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.recommerce.camera.RecommerceCameraViewModel
import no.fenrivex.recommerce.camera.ViewState
import no.fenrivex.recommerce.camera.models.ButtonState
import no.fenrivex.recommerce.camera.models.Origin
import no.fenrivex.recommerce.camera.models.Photo
import no.fenrivex.recommerce.camera.models.PhotoDone
import no.fenrivex.recommerce.camera.models.PhotoUpload
import no.fenrivex.recommerce.camera.models.PhotoUploadDone
import no.fenrivex.recommerce.camera.models.ShadowPhoto
import no.fenrivex.recommerce.camera.models.ZoomButtonState
import no.fenrivex.recommerce.camera.ui.composables.CameraRotation
import no.fenrivex.recommerce.camera.ui.composables.CameraRotationListener
import no.fenrivex.recommerce.camera.ui.composables.PhotoContainer
import no.fenrivex.recommerce.camera.ui.composables.PhotoGridBottomSheet
import no.fenrivex.recommerce.camera.ui.composables.ProceedButton
import no.fenrivex.recommerce.camera.ui.composables.RotationState
import no.fenrivex.recommerce.camera.ui.composables.ShutterButton
import no.fenrivex.recommerce.camera.ui.composables.ZoomButton
import theme.FinnTheme

/**
 * Entry point that connects RecommerceCameraViewModel to the stateless RecommerceCamera. It turns
 * every user action into a view model call and picks the screen to show from state.networkState.
 */
@Composable
fun RecommerceCameraContent(
    viewModel: RecommerceCameraViewModel,
    imageLoader: FinnImageLoader,
) {
    // collectAsState recomposes this function on every new emission, so every branch below always
    // reads the latest ViewState.
    val state by viewModel.viewState.collectAsState()
    val showBottomSheet by viewModel.showBottomSheet.collectAsState()
    val context = LocalContext.current
    // The picker allows up to 100 items per pick, and the launch below restricts it to images
    // only. When the user cancels, the picker returns an empty list, so the guard forwards only
    // real selections.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(100),
    ) { uriList ->
        if (uriList.isNotNullOrEmpty()) {
            // Gallery picks are tagged Origin.IMAGE_GALLERY, while shutter captures further down
            // are tagged Origin.CAMERA, so the view model receives both kinds through the same
            // onPhotosAdded entry.
            viewModel.onPhotosAdded(uriList, Origin.IMAGE_GALLERY)
        }
    }
    // Only Error and LoggedOut replace the camera. Any other network state, whatever its kind,
    // falls through to the camera UI, so the camera stays usable while other states are active.
    when (val networkState = state.networkState) {
        is State.Error -> NMPTheme {
            // Connection errors and other failures are told apart inside ErrorState, and both
            // paths retry through the same view model call.
            ErrorState(networkState.throwable, viewModel::retry)
        }
        is State.LoggedOut -> NMPTheme {
            // The primary and secondary actions both open the login dialog and pass
            // viewModel.retry as its callback, so both buttons lead to the same flow.
            WarpState(
                modifier = Modifier
                    .padding(WarpDimensions.space4)
                    .fillMaxSize(),
                type = WarpStateType.Login,
                onRetry = {
                    SessionHelper.showLoginDialog(context) { viewModel.retry() }
                },
                onSecondaryClick = {
                    SessionHelper.showLoginDialog(context) { viewModel.retry() }
                },
            )
        }
        else -> NMPTheme(true) {
            // Both values are remembered inside this branch only. If the screen switches to Error
            // or LoggedOut and back, the branch re-enters composition, rotation restarts at
            // Portrait and the permission flag restarts at false.
            var rotationState by remember { mutableStateOf(RotationState.Portrait) }
            // Starts false and changes only through onCameraPermissionGiven. While false, the zoom
            // and shutter buttons are disabled and the top area gets no shadow image path.
            var cameraPermission by remember { mutableStateOf(false) }
            // Follows the physical device orientation so the UI can rotate its controls
            CameraRotationListener(LocalContext.current.applicationContext) { rotationState = it }
            // The callbacks adapt the view model's API. A single saved Uri is wrapped in a
            // one-item list. Zoom changes reported by the camera are forwarded with
            // updateCameraZoom = false, while zoom button taps go through onZoomClicked instead.
            RecommerceCamera(
                state = state,
                imageLoader = imageLoader,
                rotationState = rotationState,
                onPhotoSaved = { viewModel.onPhotosAdded(listOf(it), Origin.CAMERA) },
                onPhotoRemoved = { viewModel.onPhotoDeleted(it) },
                onPhotoSelected = { viewModel.onPhotoSelected(it) },
                onPhotoUnselected = viewModel::onPhotoUnselected,
                onPlaceholderClicked = {
                    launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                },
                toSettings = viewModel::toSettings,
                onProceed = viewModel::onProceed,
                onZoomClicked = viewModel::onZoomClicked,
                onCameraInternalZoomStateChanged = {
                    viewModel.onZoomLevelChanged(it, updateCameraZoom = false)
                },
                updateMinZoom = { viewModel.updateZoomButtonOptions(it) },
                onShutterButtonClicked = viewModel::onShutterButtonClicked,
                cameraPermission = cameraPermission,
                onCameraPermissionGiven = { cameraPermission = it },
                photoUploadFailedEvent = viewModel.photoUploadFailedEvent,
            )
            // The sheet is composed after the camera, so it is drawn on top of it. Its
            // preview-pictures action is a no-op here.
            if (showBottomSheet) {
                PhotoGridBottomSheet(
                    state = state,
                    rotationState = rotationState,
                    onDismiss = viewModel::onBottomSheetDismissed,
                    onPhotoGridNextClicked = viewModel::onBottomSheetProceed,
                    onViewPreviewPictures = {},
                )
            }
        }
    }
}

/**
 * Stateless layout for the whole camera screen. Everything it shows comes from state and
 * rotationState, and every interaction leaves through a callback, so the caller owns all changes.
 */
@Suppress("UseComposableActions")
@Composable
public fun RecommerceCamera(
    state: ViewState,
    imageLoader: FinnImageLoader,
    rotationState: RotationState,
    onPhotoSaved: (Uri) -> Unit,
    onPhotoRemoved: (Photo) -> Unit,
    onPhotoSelected: (Photo) -> Unit,
    onPhotoUnselected: () -> Unit,
    onPlaceholderClicked: () -> Unit,
    toSettings: () -> Unit,
    onProceed: () -> Unit,
    onZoomClicked: () -> Unit,
    onCameraInternalZoomStateChanged: (Float) -> Unit,
    updateMinZoom: (Float) -> Unit,
    onShutterButtonClicked: () -> Unit,
    cameraPermission: Boolean,
    onCameraPermissionGiven: (Boolean) -> Unit,
    photoUploadFailedEvent: Flow<Throwable>? = null,
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(WarpTheme.colors.background.default),
    ) {
        // Three stacked regions: top preview area, camera block, photo strip.
        val (portTop, portCamera, portBot) = createRefs()

        // A packed chain keeps the three regions touching and centres them as a group. Any spare
        // height is split evenly above the top region and below the strip.
        val refs = createVerticalChain(portTop, portCamera, portBot, chainStyle = ChainStyle.Packed)
        constrain(refs) {
            bottom.linkTo(parent.bottom)
            top.linkTo(parent.top)
        }

        // BoxWithConstraints exposes the space left for the top region as maxWidth and maxHeight,
        // which CameraRotation uses to size itself.
        BoxWithConstraints(
            modifier = Modifier.constrainAs(portTop) {
                width = Dimension.fillToConstraints
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
        ) {
            // takeIf returns true only when permission is granted, otherwise null. The path is
            // therefore passed only when permission is granted and a shadow photo with a path
            // exists; in every other case CameraRotation receives null.
            CameraRotation(
                imagePath = cameraPermission.takeIf { it }?.let { state.shadowPhoto?.pictureResult?.imagePath },
                maxWidthValue = maxWidth,
                maxHeightValue = maxHeight,
                rotationState = rotationState,
            )
        }

        // The camera block sits between the top region and the strip. Its height follows from its
        // fixed aspect ratio, not from these links.
        RecommercePortraitCamera(
            modifier = Modifier.constrainAs(portCamera) {
                top.linkTo(portTop.bottom)
                bottom.linkTo(portBot.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            buttonState = state.proceedState,
            rotationState = rotationState,
            zoomButtonState = state.zoomButtonState,
            onPhotoSaved = onPhotoSaved,
            onShutterButtonClicked = onShutterButtonClicked,
            toSettings = toSettings,
            onProceed = onProceed,
            onZoomClicked = onZoomClicked,
            cameraPermission = cameraPermission,
            onCameraInternalZoomStateChanged = onCameraInternalZoomStateChanged,
            updateMinZoom = updateMinZoom,
            onCameraPermissionGiven = onCameraPermissionGiven,
        )

        // The strip has no top link of its own. The packed chain places it directly under the
        // camera block.
        PhotoContainer(
            modifier = Modifier.constrainAs(portBot) {
                width = Dimension.fillToConstraints
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            autoScrollToLatest = state.autoScrollToLatest,
            photos = state.photos,
            rotationState = rotationState,
            onPhotoSelected = onPhotoSelected,
            onPlaceholderClicked = onPlaceholderClicked,
            uploadErrors = photoUploadFailedEvent,
        )

        // The selected-photo overlay is composed last inside the root layout, so it covers the
        // preview, camera and strip while a photo is selected.
        state.selectedPhoto?.let { photo ->
            val imagePath = remember(photo) {
                // Upload and done photos are shown from their own uri. A ShadowPhoto is shown from
                // its picture result path, passed through UrlResolver. A ShadowPhoto without a
                // path yields null.
                when (photo) {
                    is PhotoUpload, is PhotoUploadDone, is PhotoDone -> photo.uri.toString()
                    is ShadowPhoto -> photo.pictureResult.imagePath?.let {
                        UrlResolver(it, UrlResolver.AddUrlDim.WIDTH).resolveUrl(1000, 1000)
                    }
                }
            }
            // If no path could be built, nothing is drawn, even though a photo is still selected
            // in state.
            imagePath?.let { Uri.parse(it) }?.let { imageUri ->
                FinnTheme {
                    // The black backdrop itself is clickable with no ripple, so tapping anywhere
                    // outside the buttons unselects the photo. The remembered interaction source
                    // keeps the same instance across recompositions.
                    ConstraintLayout(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Black)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = onPhotoUnselected,
                            ),
                    ) {
                        // The image fills the whole overlay; the header and footer are laid over
                        // its top and bottom edges.
                        val (imageReference, headerReference, footerReference) = createRefs()
                        // The box centres the image and supplies the full overlay size as maxWidth
                        // and maxHeight.
                        BoxWithConstraints(
                            modifier = Modifier.constrainAs(imageReference) {
                                height = Dimension.fillToConstraints
                                width = Dimension.fillToConstraints
                                top.linkTo(parent.top)
                                bottom.linkTo(parent.bottom)
                                end.linkTo(parent.end)
                                start.linkTo(parent.start)
                            },
                            contentAlignment = Alignment.Center,
                        ) {
                            // ContentScale.Fit shows the whole photo inside the overlay, leaving
                            // gray bars where the aspect ratios differ.
                            FinnImage(
                                imageUrl = imageUri.toString(),
                                modifier = Modifier
                                    .height(this.maxHeight)
                                    .width(this.maxWidth)
                                    .semantics { contentDescription = "Label.name" },
                                contentScale = ContentScale.Fit,
                                contentDescription = "Label.name",
                                backgroundColor = Color.Gray,
                                imageLoader = imageLoader,
                            )
                        }

                        // The header row spans the top. The weighted column takes the row's full
                        // width, so the inner row can push the close button to the end.
                        Row(
                            modifier = Modifier
                                .constrainAs(headerReference) {
                                    top.linkTo(parent.top)
                                    start.linkTo(parent.start)
                                    end.linkTo(parent.end)
                                },
                        ) {
                            Column(
                                modifier = Modifier
                                    .weight(1f)
                                    .wrapContentWidth(Alignment.CenterHorizontally),
                            ) {
                                Row(
                                    modifier = Modifier
                                        .background(Color.Black)
                                        .fillMaxWidth(),
                                    horizontalArrangement = Arrangement.End,
                                ) {
                                    // Closing only unselects the photo; it leaves the photo list
                                    // unchanged.
                                    IconButton(
                                        onClick = onPhotoUnselected,
                                    ) {
                                        Icon(
                                            imageVector = Icons.Default.Close,
                                            contentDescription = "close",
                                            tint = Color.White,
                                        )
                                    }
                                }
                            }
                        }
                        // The footer wraps its content height and uses black at 40% alpha, so the
                        // photo stays partly visible behind the delete action.
                        Column(
                            modifier = Modifier
                                .constrainAs(footerReference) {
                                    height = Dimension.wrapContent
                                    bottom.linkTo(parent.bottom)
                                    start.linkTo(parent.start)
                                    end.linkTo(parent.end)
                                }
                                .fillMaxWidth()
                                .background(Color.Black.copy(alpha = 0.4f)),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Row(
                                modifier = Modifier
                                    .padding(vertical = WarpDimensions.space1),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(WarpDimensions.space6),
                            ) {
                                // The removal callback runs first with the photo captured from
                                // selectedPhoto, then the photo is unselected so the overlay
                                // closes. Both calls happen on every tap.
                                IconButton(
                                    modifier = Modifier.height(48.dp),
                                    onClick = {
                                        onPhotoRemoved(photo)
                                        onPhotoUnselected()
                                    },
                                ) {
                                    Icon(
                                        imageVector = Icons.Default.Delete,
                                        tint = Color.White,
                                        contentDescription = null,
                                    )
                                    WarpText(
                                        text = "Label.button.delete",
                                        style = WarpTextStyle.Body,
                                        color = WarpTheme.colors.text.inverted,
                                        modifier = Modifier
                                            .padding(start = WarpDimensions.space2),
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Camera block whose width-to-height ratio is 0.75, so a 360dp-wide block is 480dp tall. It hosts
 * the permission-dependent camera view and, under it, the zoom, shutter and proceed buttons.
 */
@Composable
private fun RecommercePortraitCamera(
    modifier: Modifier,
    buttonState: ButtonState,
    rotationState: RotationState,
    zoomButtonState: ZoomButtonState,
    onPhotoSaved: (Uri) -> Unit,
    toSettings: () -> Unit,
    onProceed: () -> Unit,
    onZoomClicked: () -> Unit,
    onCameraInternalZoomStateChanged: (Float) -> Unit,
    updateMinZoom: (Float) -> Unit,
    onShutterButtonClicked: () -> Unit,
    cameraPermission: Boolean,
    onCameraPermissionGiven: (Boolean) -> Unit,
) {
    val context = LocalContext.current
    // The resolver is read once here and handed to takePhoto when the shutter fires.
    val contentResolver = context.contentResolver
    ConstraintLayout(
        modifier = modifier.aspectRatio(0.75f),
    ) {
        val (camera, zoomReference, shutterReference, proceedReference) = createRefs()

        // Created once per composition, so the instance given to CameraAllowed is the same one the
        // shutter later passes to takePhoto.
        val imageCapture = remember {
            ImageCapture.Builder().build()
        }
        // Every permission branch below gets this same modifier, so whichever view is shown fills
        // the same slot at the top of the block.
        val permissionModifier = Modifier.constrainAs(camera) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
        // Exactly one of these lambdas is shown at a time. Camera denial, camera rationale,
        // storage denial and storage rationale each get their own view, and only the granted
        // branch receives imageCapture and onCameraPermissionGiven.
        CameraPermissionHandling(
            onSettingsActionClick = toSettings,
            onPermissionGiven = {
                CameraAllowed(
                    imageCapture = imageCapture,
                    modifier = permissionModifier,
                    rotationState = rotationState,
                    zoomButtonState = zoomButtonState,
                    onCameraInternalZoomStateChanged = onCameraInternalZoomStateChanged,
                    updateMinZoom = updateMinZoom,
                    onCameraPermissionGiven = onCameraPermissionGiven,
                )
            },
            onCameraAccessDenied = { openSettings ->
                CameraDenied(
                    modifier = permissionModifier,
                    rotationState = rotationState,
                    openSettings = openSettings,
                )
            },
            onShowCameraAccessRationale = { request ->
                CameraRationale(
                    modifier = permissionModifier,
                    rotationState = rotationState,
                    request = request,
                )
            },
            onStoragePermissionDenied = { openSettings ->
                CameraSettings(
                    modifier = permissionModifier,
                    rotationState = rotationState,
                    openSettings = openSettings,
                )
            },
            onShowStorageAccessRationale = { request ->
                Rationale(
                    modifier = permissionModifier,
                    rotationState = rotationState,
                    request = request,
                )
            },
        )

        // Sits at the left edge, bottom-aligned with the shutter, and stays disabled while
        // cameraPermission is false.
        ZoomButton(
            modifier = Modifier.constrainAs(zoomReference) {
                start.linkTo(parent.start, margin = WarpDimensions.space4)
                bottom.linkTo(shutterReference.bottom)
            },
            buttonState = zoomButtonState,
            rotationState = rotationState,
            onZoomClick = onZoomClicked,
            isEnabled = cameraPermission,
        )
        // Centred horizontally at the bottom of the block, and, like zoom, disabled while
        // cameraPermission is false.
        ShutterButton(
            modifier = Modifier.constrainAs(shutterReference) {
                centerHorizontallyTo(parent)
                bottom.linkTo(parent.bottom, margin = WarpDimensions.space4)
            },
            onShutterButtonClicked = {
                onShutterButtonClicked()
                val metadata = ImageCapture.Metadata().apply {
                    // Marks the saved image as horizontally mirrored in its CameraX metadata.
                    isReversedHorizontal = true
                }
                takePhoto(
                    imageCapture = imageCapture,
                    contentResolver = contentResolver,
                    executor = ContextCompat.getMainExecutor(context),
                    subfolder = context.getAppName(),
                    callback = onPhotoSaved,
                    metadata = metadata,
                )
            },
            isEnabled = cameraPermission,
        )
        // Right edge, bottom-aligned with the shutter. Unlike zoom and shutter, it is not gated on
        // cameraPermission; its look comes only from buttonState.
        ProceedButton(
            modifier = Modifier.constrainAs(proceedReference) {
                end.linkTo(parent.end, margin = WarpDimensions.space4)
                bottom.linkTo(shutterReference.bottom)
            },
            buttonState = buttonState,
            rotationState = rotationState,
            onProceedClick = onProceed,
        )
    }
}

/**
 * Connection errors get the offline state at its natural size. Every other error fills the screen
 * and shows a description with an error code taken from the exception, which may be null.
 */
@Composable
private fun ErrorState(exception: Throwable? = null, retry: () -> Unit) {
    if (NetworkError.isConnectionError(exception)) {
        WarpState(
            type = WarpStateType.Offline,
            onRetry = retry,
        )
    } else {
        WarpState(
            modifier = Modifier.fillMaxSize(),
            type = WarpStateType.LoadFailed,
            description = getErrorDescriptionWithCode(LocalContext.current, exception),
            onRetry = retry,
        )
    }
}

/**
 * Renders only an empty theme, so it shows no camera content.
 */
@Composable
@Preview(showBackground = true, showSystemUi = false)
private fun RecommerceCameraPreview() {
    NMPTheme {
    }
}
