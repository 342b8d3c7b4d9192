/*
 * Lets Compose animate both dimensions at once by turning them into a 2D vector.
 */
package no.fenrivex.suggestions.composables.categories

import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The image size and bottom padding of a category card, animated together. */
data class AnimationValues(val size: Dp, val padding: Dp) {
    companion object {
        /**
         * Size goes to v1 and padding to v2 as raw dp floats, and the reverse rebuilds the dp
         * values: (64.dp, 8.dp) becomes (64f, 8f) and back.
         */
        val vectorConverter: TwoWayConverter<AnimationValues, AnimationVector2D> = TwoWayConverter(
            convertToVector = { AnimationVector2D(it.size.value, it.padding.value) },
            convertFromVector = { AnimationValues(it.v1.dp, it.v2.dp) },
        )
    }
}
