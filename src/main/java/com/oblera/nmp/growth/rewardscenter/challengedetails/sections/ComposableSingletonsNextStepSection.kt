/*
 * Holds two composable lambdas that draw the next-step section full width on the theme's default
 * background from the mock response. Each passes a click handler that takes two arguments and
 * ignores both. Each is built once with a fixed key and tracked set to false.
 */
package com.oblera.nmp.growth.rewardscenter.challengedetails.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import com.oblera.nmp.growth.mock.mockChallengeDetailsResponse
import com.oblera.nmp.warp.theme.WarpTheme

@Suppress("ktlint")
internal object `ComposableSingletons$NextStepSectionKt` {
    internal val `lambda$230143007`: @Composable () -> Unit = composableLambdaInstance(
        key = 230143007,
        tracked = false
    ) @Composable {
        // Uses the mock response unchanged, so hasChallengeTimeRemaining keeps whatever value the
        // mock sets.
        ChallengeDetailsNextStepSection(modifier = Modifier.fillMaxWidth().background(WarpTheme.colors.background.default), challengeDetails = mockChallengeDetailsResponse(), onClick = { _, _ -> Unit })
    } as (@Composable () -> Unit)

    internal val `lambda$-964743704`: @Composable () -> Unit = composableLambdaInstance(
        key = -964743704,
        tracked = false
    ) @Composable {
        // copy runs twice, first on context and then on the response. Only
        // hasChallengeTimeRemaining changes, to true, and every other field keeps its mock value.
        ChallengeDetailsNextStepSection(modifier = Modifier.fillMaxWidth().background(WarpTheme.colors.background.default), challengeDetails = mockChallengeDetailsResponse().let { it.copy(context = it.context.copy(hasChallengeTimeRemaining = true)) }, onClick = { _, _ -> Unit })
    } as (@Composable () -> Unit)
}
