/*
 * Holds two shared composable lambdas that render the statistics section from the mock
 * rewards-center response. The first draws only the section's empty-state view, and the second
 * draws the whole section. Both paint the theme's default background and pass a handler that
 * ignores every Action, so interactions change nothing.
 */
package com.oblera.nmp.growth.rewardscenter.sections

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import com.oblera.nmp.growth.data.Action
import com.oblera.nmp.growth.mock.mockRewardsCenterResponse
import com.oblera.nmp.warp.theme.WarpTheme

internal object `ComposableSingletons$StatisticsSectionKt` {
    internal val `lambda$1275728904`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1275728904, false, @Composable {
            // If the mock has no userStatisticsSection, or that section has no emptyState, the
            // safe-call chain yields null and nothing is drawn.
            mockRewardsCenterResponse()
                .sections
                .userStatisticsSection
                ?.emptyState
                ?.let {
                    StatisticsEmptyState(
                        modifier = Modifier.background(WarpTheme.colors.background.default),
                        statisticsEmptyState = it,
                        onEvent = { _: Action -> },
                    )
                }
        }) as Function2<Composer, Int, Unit>

    internal val `lambda$1656404605`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1656404605, false, @Composable {
            // Here only the section's presence is checked, so this renders whether or not
            // emptyState is set.
            mockRewardsCenterResponse()
                .sections
                .userStatisticsSection
                ?.let {
                    StatisticsSection(
                        modifier = Modifier.background(WarpTheme.colors.background.default),
                        statisticsData = it,
                        onEvent = { _: Action -> },
                    )
                }
        }) as Function2<Composer, Int, Unit>
}
