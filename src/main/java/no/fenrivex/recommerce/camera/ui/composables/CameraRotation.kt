/*
 * Shows the latest uploaded photo above the camera and reports how the device is held.
 * CameraRotationListener maps the raw degrees from OrientationEventListener to a RotationState.
 * Callers pass that state to CameraRotation, which eases the photo's angle towards it through
 * animateRotation. The listener is enabled only while it is in composition.
 */
package no.fenrivex.recommerce.camera.ui.composables

import android.content.Context
import android.view.OrientationEventListener
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import com.oblera.nmp.warp.theme.WarpDimensions
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.recommerce.camera.ui.theme.recommerceCameraPreviewPhotoSize

/**
 * The area above the camera: the latest uploaded photo ([imagePath] on the image server), turned
 * with the device so that it stays upright, within [maxWidthValue] by [maxHeightValue].
 */
@Composable
fun CameraRotation(
    imagePath: String?,
    maxWidthValue: Dp,
    maxHeightValue: Dp,
    rotationState: RotationState,
) {
    // Eased towards the state's angle, so a turn from Portrait to LandscapeLeft swings the photo
    // from 0 to 90 degrees rather than jumping.
    val rotation by animateRotation(rotationState)
    Box(
        modifier = Modifier.width(maxWidthValue).heightIn(max = maxHeightValue).padding(WarpDimensions.space1),
        contentAlignment = Alignment.CenterEnd,
    ) {
        // With no image path nothing is drawn, and only the padded, end-aligned box remains.
        imagePath?.let { path ->
            GlideImage(
                imageModel = UrlResolver(path, UrlResolver.AddUrlDim.WIDTH).resolveUrl(1000, 1000),
                modifier = Modifier.size(recommerceCameraPreviewPhotoSize).rotate(rotation),
                contentScale = ContentScale.Crop,
            )
        }
    }
}

/** Reports how the device is held as it turns, while in composition. */
@Composable
fun CameraRotationListener(context: Context, onRotationChanged: (RotationState) -> Unit) {
    // Keeps the newest callback without restarting the effect, so a new lambda on recomposition
    // does not recreate the listener.
    val callback by rememberUpdatedState(onRotationChanged)
    // Keyed on context: a different context disposes the old listener and registers a new one.
    DisposableEffect(context) {
        val listener = object : OrientationEventListener(context) {
            override fun onOrientationChanged(orientation: Int) {
                // Unknown is reported when, for example, the device lies flat, and the last
                // reported state then stays in place.
                if (orientation == ORIENTATION_UNKNOWN) return
                // The degrees fall into 90-degree sectors centred on each orientation. For
                // example, 100 gives LandscapeRight and 300 gives LandscapeLeft, while both 350
                // and 20 fall to else and give Portrait.
                callback(
                    when (orientation) {
                        in 45 until 135 -> RotationState.LandscapeRight
                        in 135 until 225 -> RotationState.UpsideDown
                        in 225 until 315 -> RotationState.LandscapeLeft
                        else -> RotationState.Portrait
                    },
                )
            }
        }
        // Sensor updates start here and reach the callback on each change.
        listener.enable()
        // Disabling on dispose stops the sensor updates once the composable leaves.
        onDispose { listener.disable() }
    }
}
