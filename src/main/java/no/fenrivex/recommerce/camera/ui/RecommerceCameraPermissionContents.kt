package no.fenrivex.recommerce.camera.ui

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.camera.core.Camera
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.lifecycle.Observer
import androidx.camera.core.ZoomState
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import kotlinx.coroutines.guava.await
import no.fenrivex.camera.composables.OpenSettings
import no.fenrivex.camera.composables.PermissionStateSetup
import no.fenrivex.recommerce.camera.models.ZoomButtonState
import no.fenrivex.recommerce.camera.ui.composables.CameraPermissionDenied
import no.fenrivex.recommerce.camera.ui.composables.RequestCameraPermission
import no.fenrivex.recommerce.camera.ui.composables.RequestStoragePermission
import no.fenrivex.recommerce.camera.ui.composables.RotationState
import no.fenrivex.recommerce.camera.ui.composables.StoragePermissionDenied

/**
 * The back camera's preview, bound with [imageCapture] to the screen's lifecycle: the zoom that
 * the zoom button sets goes to the camera, and the camera's own zoom (a pinch) and its smallest
 * zoom go back to the screen.
 */
@Composable
internal fun CameraAllowed(
    imageCapture: ImageCapture,
    modifier: Modifier,
    rotationState: RotationState,
    zoomButtonState: ZoomButtonState,
    onCameraInternalZoomStateChanged: (Float) -> Unit,
    updateMinZoom: (Float) -> Unit,
    onCameraPermissionGiven: (Boolean) -> Unit,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val previewView = remember { PreviewView(context) }
    var camera by remember { mutableStateOf<Camera?>(null) }
    LaunchedEffect(Unit) {
        onCameraPermissionGiven(true)
        val preview = Preview.Builder().build().also { it.surfaceProvider = previewView.surfaceProvider }
        val provider = ProcessCameraProvider.getInstance(context).await()
        provider.unbindAll()
        camera = provider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture)
    }
    LaunchedEffect(camera, zoomButtonState.zoomRatio) {
        camera?.cameraControl?.setZoomRatio(zoomButtonState.zoomRatio)
    }
    val zoomRatio by rememberUpdatedState(zoomButtonState.zoomRatio)
    DisposableEffect(camera) {
        val zoomState = camera?.cameraInfo?.zoomState
        val observer = Observer<ZoomState> { zoom ->
            updateMinZoom(zoom.minZoomRatio)
            if (zoom.zoomRatio != zoomRatio) onCameraInternalZoomStateChanged(zoom.zoomRatio)
        }
        zoomState?.observe(lifecycleOwner, observer)
        onDispose { zoomState?.removeObserver(observer) }
    }
    AndroidView(factory = { previewView }, modifier = modifier.fillMaxWidth().aspectRatio(0.75f))
}

/** Camera access is refused: the settings are where it is given. */
@Composable
internal fun CameraDenied(modifier: Modifier, rotationState: RotationState, openSettings: OpenSettings) =
    CameraPermissionDenied(modifier = modifier, rotationState = rotationState, onGoToSettingsClicked = openSettings)

/** Why the camera is needed, with the button that asks for it. */
@Composable
internal fun CameraRationale(modifier: Modifier, rotationState: RotationState, request: PermissionStateSetup) =
    RequestCameraPermission(modifier = modifier, rotationState = rotationState, onRequestPermissionClicked = request)

/** Storage access (for the photos taken, on Android 9 and older) is refused: the settings are where it is given. */
@Composable
internal fun CameraSettings(modifier: Modifier, rotationState: RotationState, openSettings: OpenSettings) =
    StoragePermissionDenied(modifier = modifier, rotationState = rotationState, onGoToSettingsClicked = openSettings)

/** Why storage is needed (on Android 9 and older), with the button that asks for it. */
@Composable
internal fun Rationale(modifier: Modifier, rotationState: RotationState, request: PermissionStateSetup) =
    RequestStoragePermission(modifier = modifier, rotationState = rotationState, onRequestPermissionClicked = request)
