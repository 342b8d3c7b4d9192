/*
 * Holds two composable lambdas that draw the challenge info section from the mock response's info
 * section on the theme's default background, one for each value of isLayoutRtl. Each is built once
 * with a fixed key and tracked set to false.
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
internal object `ComposableSingletons$InfoSectionKt` {
    internal val `lambda$-1098203256`: @Composable () -> Unit = composableLambdaInstance(
        key = -1098203256,
        tracked = false
    ) @Composable {
        // Right-to-left variant, which also fills the full width.
        ChallengeDetailsInfoSection(modifier = Modifier.fillMaxWidth().background(WarpTheme.colors.background.default), challengeDetailsInfoSection = mockChallengeDetailsResponse().sections.info, isLayoutRtl = true)
    } as (@Composable () -> Unit)

    internal val `lambda$-1374609091`: @Composable () -> Unit = composableLambdaInstance(
        key = -1374609091,
        tracked = false
    ) @Composable {
        // Left-to-right variant. With no fillMaxWidth here, its width is left to the section and
        // its parent.
        ChallengeDetailsInfoSection(modifier = Modifier.background(WarpTheme.colors.background.default), challengeDetailsInfoSection = mockChallengeDetailsResponse().sections.info, isLayoutRtl = false)
    } as (@Composable () -> Unit)
}
