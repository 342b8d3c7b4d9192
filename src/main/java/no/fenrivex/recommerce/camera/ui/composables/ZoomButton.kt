/*
 * Draws a circular camera zoom button labelled with its zoom level, such as "0.5x", and passes
 * each click to the caller through onZoomClick. When the state is active the colors swap so the
 * background is white and the text dark; when inactive they are the other way round. The button is
 * rotated with the given RotationState and is dimmed when not enabled. A preview shows it in its
 * active state.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.WarpNmpTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import no.fenrivex.dna.R
import no.fenrivex.recommerce.camera.R as CameraR
import no.fenrivex.recommerce.camera.models.ZoomButtonState

@Composable
fun ZoomButton(
    modifier: Modifier = Modifier,
    buttonState: ZoomButtonState,
    rotationState: RotationState,
    onZoomClick: () -> Unit,
    isEnabled: Boolean,
) {
    // The background and text colors are exact opposites, so the label stays readable in both
    // states, and a change of active fades between them instead of switching at once.
    val backgroundColor by animateColorAsState(
        targetValue = if (buttonState.active) {
            colorResource(id = R.color.white)
        } else {
            colorResource(id = CameraR.color.black_transparent_60)
        },
        label = "background color animation",
    )
    val textColor by animateColorAsState(
        targetValue = if (buttonState.active) {
            colorResource(id = CameraR.color.black_transparent_60)
        } else {
            colorResource(id = R.color.white)
        },
        label = "text color animation",
    )

    // In this function isEnabled only sets opacity: the whole button is drawn at 20% when false
    // and fully opaque when true. It does not stop onZoomClick from being called.
    val shadowAlpha by animateFloatAsState(targetValue = if (isEnabled) 1.0f else 0.2f, label = "camera access permission shadow")

    Button(
        onClick = { onZoomClick() },
        modifier = modifier
            .rotate(animateRotation(rotationState).value)
            .graphicsLayer { alpha = shadowAlpha },
        shape = CircleShape,
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = backgroundColor,
        ),
        contentPadding = PaddingValues(horizontal = WarpDimensions.space2, vertical = WarpDimensions.space1),
    ) {
        WarpText(
            text = "${buttonState.zoomLevel}x",
            modifier = Modifier,
            color = textColor,
            style = WarpTextStyle.BodyStrong,
        )
    }
}

@Preview
@Composable
private fun ZoomButtonPreview() {
    // The active state shows the white-background variant in the preview.
    val state = ZoomButtonState(active = true, zoomLevel = "0.5", zoomRatio = 0.5f, hasRealTimeZoom = true)
    WarpNmpTheme().invoke {
        ZoomButton(buttonState = state, rotationState = RotationState.Portrait, onZoomClick = {}, isEnabled = true)
    }
}
