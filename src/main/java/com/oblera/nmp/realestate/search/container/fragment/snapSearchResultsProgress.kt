/*
 * Snaps progress, without animation, to a pixel offset divided by the content height; for example,
 * 350 of 1000 gives 0.35.
 */
package com.oblera.nmp.realestate.search.container.fragment

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState

internal suspend fun snapSearchResultsProgress(
    progress: Animatable<Float, AnimationVector1D>,
    next: Float,
    contentHeightPx: MutableFloatState,
) {
    progress.snapTo(next / contentHeightPx.floatValue)
}
