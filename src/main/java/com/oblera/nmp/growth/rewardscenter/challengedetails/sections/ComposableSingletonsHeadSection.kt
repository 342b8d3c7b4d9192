/*
 * Holds one composable lambda, built once with a fixed key and tracked set to false, that draws
 * the challenge head section full width on the theme's default background.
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
internal object `ComposableSingletons$HeadSectionKt` {
    internal val `lambda$-1683056735`: @Composable () -> Unit = composableLambdaInstance(
        key = -1683056735,
        tracked = false
    ) @Composable {
        // The head section is given the whole mock response, not one of its sections.
        ChallengeDetailsHeadSection(modifier = Modifier.fillMaxWidth().background(WarpTheme.colors.background.default), challengeDetails = mockChallengeDetailsResponse())
    } as (@Composable () -> Unit)
}
