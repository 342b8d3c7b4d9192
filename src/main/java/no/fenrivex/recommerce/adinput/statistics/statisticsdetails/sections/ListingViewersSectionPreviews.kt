/*
 * Defines a composable lambda that draws the listing viewers section from the visitor figures
 * inside the mock statistics' stats.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.recommerce.adinput.statistics.mock.MockStatisticsDetails

/**
 * The safe call gives null as `visitorStats` whenever `stats` is null, so the section is still
 * called either way.
 */
@Suppress("TopLevelPropertyNaming")
internal val viewersSectionLambda: @Composable () -> Unit = {
    ListingViewersSection(
        modifier = Modifier
            .fillMaxWidth()
            .background(WarpTheme.colors.background.default),
        visitorStats = MockStatisticsDetails.getMockStatisticsDetails().stats?.visitors
    )
}
