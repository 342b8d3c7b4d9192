/*
 * Draws the tip text in an info box only when camera permission is granted. The box fills the
 * available constraints, turns with an animation toward the rotation state's angle, and is laid
 * out by RotatedInfoBoxLayout with paddings that swap axes outside portrait.
 */
package no.fenrivex.recommerce.camera.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.layout

import no.fenrivex.recommerce.camera.ViewState
import no.fenrivex.recommerce.camera.ui.composables.InfoBoxWithTypeWriter
import no.fenrivex.recommerce.camera.ui.composables.RotationState

internal class RecommerceCameraRotatedInfoBox(
    private val cameraPermission: Boolean,
    private val rotationState: RotationState,
    private val state: ViewState
) {
    @Composable
    operator fun invoke(
        boxWithConstraints: BoxWithConstraintsScope
    ) {
        // Without camera permission nothing is composed, so no tip is shown.
        if (cameraPermission) {
            // The axes are swapped outside portrait so the padding follows the rotated content.
            // For example, with a 400 wide by 800 tall box, portrait gives height 800 and width
            // 400, and any other state gives 400 and 800.
            val paddingHeight = when (rotationState) {
                RotationState.Portrait -> boxWithConstraints.maxHeight
                else -> boxWithConstraints.maxWidth
            }

            val paddingWidth = when (rotationState) {
                RotationState.Portrait -> boxWithConstraints.maxWidth
                else -> boxWithConstraints.maxHeight
            }

            // The spring (stiffness 200) eases the rotation toward componentRotation, so the box
            // turns smoothly when the rotation state changes instead of jumping.
            val rotation = animateFloatAsState(
                targetValue = rotationState.componentRotation,
                animationSpec = spring(stiffness = 200f),
                label = "rotation animation"
            )
            InfoBoxWithTypeWriter(
                infoBoxModifier = Modifier
                    .size(boxWithConstraints.maxWidth, boxWithConstraints.maxHeight)
                    .rotate(rotation.value)
                    .layout(remember(paddingHeight, paddingWidth) {
                        RotatedInfoBoxLayout(
                            topPadding = paddingHeight,
                            horizontalPadding = paddingWidth
                        )
                    }),
                text = state.currentTip
            )
        }
    }
}
