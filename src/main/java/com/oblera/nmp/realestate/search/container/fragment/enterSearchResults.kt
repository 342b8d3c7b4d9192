/*
 * Plays the entry animation of the search results by snapping progress to 1 and easing it to 0
 * over 220 ms.
 */
package com.oblera.nmp.realestate.search.container.fragment

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

internal suspend fun enterSearchResults(
    progress: Animatable<Float, AnimationVector1D>,
    entered: MutableState<Boolean>,
    contentHeightPx: MutableFloatState,
) {
    // Runs only once a positive content height is known and the results have not yet entered.
    if (entered.value || !(contentHeightPx.floatValue > 0f)) return
    progress.snapTo(1f)
    progress.animateTo(
        targetValue = 0f,
        animationSpec = tween(
            durationMillis = 220,
            easing = EaseInOut
        )
    )
    // Set only after animateTo returns, so a cancelled animation leaves the flag false and a later
    // call plays the entry again.
    entered.value = true
}
