/*
 * Stores two lambdas that render the pill entry-point row. Each has its own remembered scroll
 * state and a click handler that does nothing.
 */
package no.fenrivex.android.candidateprofile.marketfront.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$JobMarketFrontPillEntryPointsKt` {
    /**
     * Calls createPillEntryPoints with no argument, so the list is whatever that function builds
     * by default.
     */
    internal val `lambda$513662776`: @Composable () -> Unit = {
        val scrollState: ScrollState = rememberScrollState()
        val entryPoints: List<PillEntryPoint> = createPillEntryPoints()
        JobMarketFrontPillEntryPoints(scrollState = scrollState, entryPoints = entryPoints, onEntryPointClick = { })
    }

    /**
     * Differs from the lambda above only in passing PillEntryPointType.JOB_PROFILE to
     * createPillEntryPoints.
     */
    internal val `lambda$309799058`: @Composable () -> Unit = {
        val scrollState: ScrollState = rememberScrollState()
        val entryPoints: List<PillEntryPoint> = createPillEntryPoints(PillEntryPointType.JOB_PROFILE)
        JobMarketFrontPillEntryPoints(scrollState = scrollState, entryPoints = entryPoints, onEntryPointClick = { })
    }
}
