/*
 * Builds a full-screen camera screen in Compose that hides the status bar while shown and puts the
 * camera preview behind permission handling, with a cancel button on top. State flows one way: the
 * view model's state flow is collected and drives the CameraX binding effects and the controls,
 * and every user action goes back as a call to a view-model method. A single PreviewView and
 * ImageCapture are kept across recompositions. Each lens or aspect-ratio change unbinds everything
 * and binds a fresh Preview together with that same ImageCapture.
 */
package no.fenrivex.camera

import android.content.res.Configuration
import android.net.Uri
import android.view.Surface
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.UseCaseGroup
import androidx.camera.core.ViewPort
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.guava.await
import no.fenrivex.android.sdk.FinnImageLoader
import no.fenrivex.androidutils.getAppName
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.camera.composables.BottomControls
import no.fenrivex.camera.composables.CameraPermissionHandling
import no.fenrivex.camera.composables.FinnPreview
import no.fenrivex.camera.composables.OnCloseCameraDialog
import no.fenrivex.camera.composables.TopControls
import no.fenrivex.camera.model.LensFacing
import no.fenrivex.camera.model.FlashState
import no.fenrivex.camera.utils.takePhoto
import theme.FinnTheme

@Composable
fun FinnCamera(model: FinnCameraViewModel) {
    val systemUiController = rememberSystemUiController()

    // Hides the status bar for as long as this composable stays in composition and shows it again
    // on dispose. The effect re-runs only if a different controller instance is returned.
    DisposableEffect(systemUiController) {
        systemUiController.isStatusBarVisible = false
        onDispose { systemUiController.isStatusBarVisible = true }
    }

    // Keyed on the model, so the same reference object is reused across recompositions until the
    // model itself changes.
    val goToSettings = remember(model) { model::goToSettingsClicked }

    // Passes the settings callback and then five composable slots. The first slot shows the live
    // preview and the others show text; the last three slots show the same settings string.
    CameraPermissionHandling(
        goToSettings,
        {
            FinnCameraPreview(model)
        },
        {
            Text(
                text = stringResource(id = R.string.camera_permission_rationale),
                color = FinnTheme.colors.textPrimary,
                modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingLarge),
            )
        },
        {
            Text(
                text = stringResource(id = R.string.camera_permission_settings),
                color = FinnTheme.colors.textPrimary,
                modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingLarge),
            )
        },
        {
            Text(
                text = stringResource(id = R.string.camera_permission_settings),
                color = FinnTheme.colors.textPrimary,
                modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingLarge),
            )
        },
        {
            Text(
                text = stringResource(id = R.string.camera_permission_settings),
                color = FinnTheme.colors.textPrimary,
                modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingLarge),
            )
        },
    )

    // In landscape the cancel button moves to the bottom-left, otherwise it stays top-left. Its
    // own align overrides the Box's TopStart content alignment.
    val alignment =
        if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Alignment.BottomStart
        } else {
            Alignment.TopStart
        }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        FinnBorderlessButton(
            modifier =
                Modifier
                    .padding(FinnTheme.dimensions.paddingMedium)
                    .align(alignment),
            style = ButtonStyle.Secondary(ButtonSize.Small),
            text = stringResource(id = R.string.cancel_button),
            onClick = remember(model) { model::onCancelClicked },
        )
    }
}

@Composable
private fun FinnCameraPreview(model: FinnCameraViewModel) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered without keys, so the same view and capture use case survive every recomposition
    // and every rebind below. Photos are always taken through this one imageCapture.
    val previewView = remember { PreviewView(context).apply { clipToOutline = true } }
    val imageCapture = remember { ImageCapture.Builder().build() }
    val contentResolver = context.contentResolver

    // Reading the collected value makes every new state emission recompose this function.
    val state = model.state.collectAsState().value

    // Re-launches whenever the lens or the aspect ratio changes, and the previous run is
    // cancelled. Each run creates a new Preview, but imageCapture is reused.
    LaunchedEffect(state.lensFacing, state.aspectRatio) {
        val preview = Preview.Builder().build()

        val cameraSelector =
            CameraSelector
                .Builder()
                .requireLensFacing(
                    when (state.lensFacing) {
                        LensFacing.Front -> CameraSelector.LENS_FACING_FRONT
                        LensFacing.Back -> CameraSelector.LENS_FACING_BACK
                    },
                ).build()

        // Suspends until the provider future completes.
        val cameraProvider = ProcessCameraProvider.getInstance(context).await()
        val aspectRatio = state.aspectRatio
        // Both use cases share one viewport with the chosen ratio and rotation 0, so preview and
        // capture crop to the same region.
        val viewport =
            ViewPort
                .Builder(aspectRatio.rational, Surface.ROTATION_0)
                .build()
        val group =
            UseCaseGroup
                .Builder()
                .addUseCase(preview)
                .addUseCase(imageCapture)
                .setViewPort(viewport)
                .build()
        // Clears the earlier binding first, so the reused imageCapture and the new preview can be
        // bound with the new selector.
        cameraProvider.unbindAll()
        try {
            cameraProvider.bindToLifecycle(
                lifecycleOwner,
                cameraSelector,
                group,
            )
        } catch (e: IllegalArgumentException) {
            // The requested lens can't be bound; fall back to whichever camera exists
            if (cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)) {
                cameraProvider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_FRONT_CAMERA, group)
            } else if (cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)) {
                cameraProvider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, group)
            } else {
                NmpLog.e(this, "No camera available")
            }
        }

        // The surface provider is attached after binding, and it is attached even when no camera
        // was bound.
        preview.surfaceProvider = previewView.surfaceProvider
    }

    val flashState = state.flashState
    // Maps each of the three flash states to its CameraX flash mode whenever the state changes.
    LaunchedEffect(flashState) {
        imageCapture.flashMode =
            when (flashState) {
                FlashState.Off -> ImageCapture.FLASH_MODE_OFF
                FlashState.On -> ImageCapture.FLASH_MODE_ON
                FlashState.Automatic -> ImageCapture.FLASH_MODE_AUTO
            }
    }

    val aspectRatio = state.aspectRatio
    // Keyed on the local copy, but it reads the same value from state. This keeps the saved crop
    // in line with the viewport ratio.
    LaunchedEffect(aspectRatio) {
        imageCapture.setCropAspectRatio(state.aspectRatio.rational)
    }

    // Built once as a lambda so the same controls can go into a Row in landscape or a Column in
    // portrait. The flash control is offered only for the back lens, and the grid toggle calls
    // onOpenSettings.
    val content: @Composable () -> Unit = {
        TopControls(
            flashState = state.flashState,
            canBeShown = state.lensFacing == LensFacing.Back,
            toggleFlashState = remember(model) { model::onToggleFlashState },
            exit = remember(model) { model::onCloseButtonClicked },
        )

        FinnPreview(
            previewView = previewView,
            showGrid = state.showGrid,
            aspectRatio = state.aspectRatio,
            lensFacing = state.lensFacing,
            onGridToggled = remember(model) { model::onOpenSettings },
            onAspectRatioToggled = remember(model) { model::onToggleAspectRatio },
        )
    }
    val modifier =
        Modifier
            .fillMaxSize()
            .background(Color.Black)
    if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            content()
        }
    } else {
        Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            content()
        }
    }

    // Front-lens thumbnails are mirrored. Lens switching, capture and deletion are all handed to
    // the view model.
    BottomControls(
        photoUrls = state.photoUrls,
        multiplePhotos = state.multiplePhotos,
        mirrorThumbnails = state.lensFacing == LensFacing.Front,
        imageLoader = FinnImageLoader(context),
        toggleLensFacing = remember(model) { model::toggleLensFacing },
        takePhoto =
            remember(imageCapture, contentResolver, context, model) {
                {
                    // Saves through the content resolver into a subfolder named after the app.
                    // Callbacks run on the main executor, and the result goes to onNewPhoto.
                    takePhoto(
                        imageCapture = imageCapture,
                        contentResolver = contentResolver,
                        executor = ContextCompat.getMainExecutor(context),
                        subfolder = context.getAppName(),
                        callback = model::onNewPhoto,
                    )
                }
            },
        deletePhoto = remember(model) { { photoUrl: Uri -> model.deletePhotos(setOf(photoUrl)) } },
    )

    // The confirm dialog is composed only while the state flag is set. Confirming and dismissing
    // go to separate model methods.
    if (state.showCancelDialog) {
        OnCloseCameraDialog(
            onConfirmCancel = remember(model) { model::onCancelConfirmed },
            onDismissCancel = remember(model) { model::hideCancelDialog },
        )
    }
}
