package com.oblera.nmp.growth.rewardscenter.sections

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.oblera.nmp.growth.mock.mockRewardsCenterResponse

internal object `ComposableSingletons$ChallengesSectionKt` {
    internal val `lambda$-918716009`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -918716009,
            false,
            @Composable {
                // Renders nothing when the mock response has no challenge section; the empty
                // onExternalUrl drops every link the section opens.
                mockRewardsCenterResponse().sections.challengeSection?.let { challengeSection ->
                    ChallengesSection(data = challengeSection, onExternalUrl = {})
                }
            }
        ) as Function2<Composer, Int, Unit>
}
