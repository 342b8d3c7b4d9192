package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/** How the device is held, with the angle that the camera's controls turn by to stay upright. */
enum class RotationState(val componentRotation: Float) {
    Portrait(0f),
    LandscapeLeft(90f),
    UpsideDown(180f),
    LandscapeRight(-90f),
}

/** The controls' angle for [rotationState], eased as the device turns. */
@Composable
fun animateRotation(rotationState: RotationState): State<Float> =
    animateFloatAsState(
        targetValue = rotationState.componentRotation,
        animationSpec = spring(stiffness = 200f),
        label = "rotation animation",
    )
