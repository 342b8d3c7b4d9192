/*
 * Holds one shared composable lambda that shows the trending-items section of the mock
 * rewards-center response inside a padded column on the theme's default background. Every event
 * the section emits is dropped.
 */
package com.oblera.nmp.growth.rewardscenter.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.growth.mock.mockRewardsCenterResponse
import com.oblera.nmp.warp.theme.WarpTheme

internal object `ComposableSingletons$TrendingItemsSectionKt` {
    internal val `lambda$-1435241840`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1435241840, false, @Composable {
            // Padding comes before background in the modifier chain, so the space2 inset stays
            // outside the painted area.
            Column(
                modifier =
                    Modifier.padding(WarpTheme.dimensions.space2)
                        .background(WarpTheme.colors.background.default),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The column is composed even when trendingItemsSection is null, which leaves only
                // an empty padded area.
                mockRewardsCenterResponse().sections.trendingItemsSection?.let {
                    TrendingItems(item = it, onEvent = { _ -> })
                }
            }
        }) as Function2<Composer, Int, Unit>
}
