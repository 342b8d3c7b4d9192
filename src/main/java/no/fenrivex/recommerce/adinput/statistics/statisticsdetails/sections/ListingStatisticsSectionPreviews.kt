/*
 * Defines a composable lambda that draws the listing statistics section from the mock statistics'
 * stats, full width on the default background.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.recommerce.adinput.statistics.mock.MockStatisticsDetails

/**
 * Unlike the sibling lambdas, this one has no `let` guard. It hands `stats` to the section as it
 * is, so the section is always called.
 */
@Suppress("TopLevelPropertyNaming")
internal val statisticsSectionLambda: @Composable () -> Unit = {
    ListingStatisticsSection(
        modifier = Modifier
            .fillMaxWidth()
            .background(WarpTheme.colors.background.default),
        stats = MockStatisticsDetails.getMockStatisticsDetails().stats
    )
}
