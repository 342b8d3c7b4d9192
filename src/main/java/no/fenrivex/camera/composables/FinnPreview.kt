/*
 * Shows a camera preview view inside a box whose aspect ratio and Y-axis rotation are animated,
 * with grid and aspect-ratio controls laid over it. FinnPreview reads the screen orientation,
 * sizes an outer box, and builds two animated floats: one for the selected aspect ratio and one
 * for lens facing. It passes their current values to PreviewComponents, which sizes, centres and
 * rotates the inner box around the preview and the controls. Reading the animated values during
 * composition makes the layout recompose on every animation frame.
 */
package no.fenrivex.camera.composables

import android.content.res.Configuration

import androidx.camera.view.PreviewView
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView

import no.fenrivex.camera.model.AspectRatio
import no.fenrivex.camera.model.LensFacing
import no.fenrivex.composemodifier.thenIf

import theme.FinnTheme

/**
 * Length of the tween that rotates the preview between 0 and 180 degrees when the lens facing
 * changes.
 */
private const val ROTATION_ANIM_DURATION_MILLIS = 800

@Composable
fun FinnPreview(
    previewView: PreviewView,
    showGrid: Boolean,
    aspectRatio: AspectRatio,
    lensFacing: LensFacing,
    onGridToggled: () -> Unit,
    onAspectRatioToggled: () -> Unit,
) {
    val orientation = LocalConfiguration.current.orientation

    // The outer bounds always use the three-to-four ratio, whatever ratio is selected, so the
    // animated inner box is laid out and centred within bounds that do not change size.
    BoxWithConstraints(
        aspectRatioModifier(Modifier, orientation, AspectRatio.ThreeToFour),
    ) {
        val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE
        val aspectRatioAnimation = aspectRatioAnimation(
            aspectRatio,
            orientation == Configuration.ORIENTATION_LANDSCAPE,
        )
        val rotationAnimation = lensFacingAnimation(lensFacing)

        PreviewComponents(
            scope = this,
            view = previewView,
            aspectRatioValue = aspectRatioAnimation.value,
            rotationY = rotationAnimation.value,
            landscape = isLandscape,
            showGrid = showGrid,
            ratio = aspectRatio,
            onGridToggled = onGridToggled,
            onAspectRatioToggled = onAspectRatioToggled,
        )
    }
}

@Composable
private fun PreviewComponents(
    scope: BoxScope,
    view: PreviewView,
    aspectRatioValue: Float,
    rotationY: Float,
    landscape: Boolean,
    showGrid: Boolean,
    ratio: AspectRatio,
    onGridToggled: () -> Unit,
    onAspectRatioToggled: () -> Unit,
) = with(scope) {
    // In landscape the box fills the available height and takes its width from the ratio; in
    // portrait it fills the width and takes its height from the ratio.
    val modifier = (if (landscape) Modifier.fillMaxHeight() else Modifier.fillMaxWidth())
        .aspectRatio(
            ratio = aspectRatioValue,
            matchHeightConstraintsFirst = landscape,
        )

    // The rotation covers both the camera view and the overlay; align is only reachable through
    // the BoxScope that FinnPreview passes in.
    Box(
        modifier = modifier.graphicsLayer { this.rotationY = rotationY }
            .align(Alignment.Center),
    ) {
        // The factory hands back the caller's own PreviewView rather than creating one, so the
        // caller keeps ownership of it and of whatever it is bound to.
        AndroidView(
            modifier = Modifier.matchParentSize(),
            factory = { view },
        )

        // Once the preview has turned past half way, flip the controls back so they are not mirrored.
        Box(
            modifier = Modifier.matchParentSize()
                .thenIf(rotationY >= 90f) { Modifier.graphicsLayer { this.rotationY = 180f } },
        ) {
            GridWithControl(
                enabled = showGrid,
                onGridToggled = onGridToggled,
            )
            AspectRatioControl(
                aspectRatio = ratio,
                onAspectRatioToggled = onAspectRatioToggled,
            )
        }
    }
}

/**
 * The target for each ratio depends on orientation, so the same AspectRatio gives the landscape
 * value in landscape and the portrait value otherwise.
 */
@Composable
private fun aspectRatioAnimation(
    ratio: AspectRatio,
    landscape: Boolean,
): State<Float> = updateTransition(targetState = ratio, label = "aspect ratio")
    .animateFloat(
        transitionSpec = { spring(stiffness = Spring.StiffnessLow) },
        label = "box height",
    ) { aspectRatio ->
        if (landscape) {
            aspectRatio.landscapeFloatValue
        } else {
            aspectRatio.floatValue
        }
    }

@Composable
private fun lensFacingAnimation(
    facing: LensFacing,
): State<Float> = updateTransition(targetState = facing, label = "lens facing")
    .animateFloat(
        transitionSpec = {
            tween(
                durationMillis = ROTATION_ANIM_DURATION_MILLIS,
                easing = FastOutSlowInEasing,
            )
        },
        label = "box rotation",
    ) { lensFacing ->
        when (lensFacing) {
            // Switching from Back to Front tweens from 0 to 180 degrees over 800 ms, and the
            // overlay counter-flips once the angle reaches 90.
            LensFacing.Back -> 0f
            LensFacing.Front -> 180f
        }
    }

/**
 * Chains the orientation-dependent aspect-ratio constraint onto the given base modifier; in
 * landscape it matches height constraints first, as PreviewComponents does.
 */
private fun aspectRatioModifier(
    aspectRatioModifier: Modifier,
    orientation: Int,
    aspectRatio: AspectRatio,
): Modifier = aspectRatioModifier.then(
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        Modifier.aspectRatio(aspectRatio.landscapeFloatValue, matchHeightConstraintsFirst = true)
    } else {
        Modifier.aspectRatio(aspectRatio.floatValue)
    },
)

/**
 * Shared body for both previews: a new PreviewView from the preview context, the grid shown,
 * three-to-four, the back lens and callbacks that do nothing.
 */
@Composable
private fun FinnPreviewPreview() {
    val context = LocalContext.current

    FinnTheme {
        FinnPreview(
            previewView = PreviewView(context),
            showGrid = true,
            aspectRatio = AspectRatio.ThreeToFour,
            lensFacing = LensFacing.Back,
            onGridToggled = {},
            onAspectRatioToggled = {},
        )
    }
}

@Composable
@Preview
private fun FinnPreviewPortraitPreview() { FinnPreviewPreview() }

/**
 * The landscape device spec makes the orientation check take the landscape branch for both the
 * outer and inner boxes.
 */
@Composable
@Preview(device = "spec:width=411dp,height=891dp,dpi=420,isRound=false,chinSize=0dp,orientation=landscape")
private fun FinnPreviewLandscapePreview() { FinnPreviewPreview() }
