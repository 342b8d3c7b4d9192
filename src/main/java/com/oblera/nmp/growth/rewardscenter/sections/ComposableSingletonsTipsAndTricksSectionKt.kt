/*
 * Holds one shared composable lambda that shows the editorial section of the mock rewards-center
 * response as a tips-and-tricks block. The block sits in a full-width column on the theme's
 * default background, stacked from the top and aligned to the start edge. Its event handler does
 * nothing.
 */
package com.oblera.nmp.growth.rewardscenter.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.growth.mock.mockRewardsCenterResponse
import com.oblera.nmp.warp.theme.WarpTheme

internal object `ComposableSingletons$TipsAndTricksSectionKt` {
    internal val `lambda$-1558296004`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -1558296004,
            false,
            @Composable {
                // The null check wraps the whole layout, so a missing editorialSection leaves out
                // the column and its background too.
                mockRewardsCenterResponse().sections.editorialSection?.let { tipsAndTricks ->
                    Column(
                        modifier =
                            Modifier.fillMaxWidth()
                                .background(WarpTheme.colors.background.default),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The column adds the full width and the background around this section.
                        TipsAndTricksSection(
                            tipsAndTricks = tipsAndTricks,
                            onEvent = {},
                        )
                    }
                }
            }
        ) as Function2<Composer, Int, Unit>
}
