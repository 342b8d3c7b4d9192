/*
 * Holds three composable lambdas that each draw the reward section inside a Column on the theme's
 * default background, with content stacked from the top and aligned to the start. Each lambda is
 * built once, when the object is first used, through composableLambdaInstance with a fixed key and
 * tracked set to false. Each is then cast to a plain composable function type so callers can
 * invoke it directly. The three bodies are the same and differ only in their key.
 */
package com.oblera.nmp.growth.rewardscenter.challengedetails.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.growth.mock.mockChallengeDetailsResponse
import com.oblera.nmp.warp.theme.WarpTheme

@Suppress("ktlint")
internal object `ComposableSingletons$ChallengeDetailsRewardSectionKt` {
    /**
     * The key gives this instance its identity in composition. tracked is false, so the lambda is
     * not watched for changes to captured values; its body reads only top-level calls and the
     * theme, and captures nothing.
     */
    internal val `lambda$-70915058`: @Composable () -> Unit = composableLambdaInstance(
        key = -70915058,
        tracked = false
    ) @Composable {
        // mockChallengeDetailsResponse() runs again each time this body composes, and only its
        // rewards section is passed on.
        Column(
            modifier = Modifier.background(WarpTheme.colors.background.default),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The reward details callback does nothing, so tapping a reward has no effect here.
            ChallengeDetailsRewardSection(rewardsSection = mockChallengeDetailsResponse().sections.rewardsSection, onShowRewardDetails = {})
        }
    } as (@Composable () -> Unit)

    internal val `lambda$2120383217`: @Composable () -> Unit = composableLambdaInstance(
        key = 2120383217,
        tracked = false
    ) @Composable {
        Column(
            modifier = Modifier.background(WarpTheme.colors.background.default),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Same mock reward section and no-op callback as the first lambda.
            ChallengeDetailsRewardSection(rewardsSection = mockChallengeDetailsResponse().sections.rewardsSection, onShowRewardDetails = {})
        }
    } as (@Composable () -> Unit)

    internal val `lambda$-217433370`: @Composable () -> Unit = composableLambdaInstance(
        key = -217433370,
        tracked = false
    ) @Composable {
        Column(
            modifier = Modifier.background(WarpTheme.colors.background.default),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ChallengeDetailsRewardSection(rewardsSection = mockChallengeDetailsResponse().sections.rewardsSection, onShowRewardDetails = {})
        }
    } as (@Composable () -> Unit)
}
