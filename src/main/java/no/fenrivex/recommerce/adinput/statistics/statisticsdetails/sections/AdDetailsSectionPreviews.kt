/*
 * Defines a composable lambda that draws the ad details section from the mock statistics data,
 * stretched to full width on the theme's default background.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.recommerce.adinput.statistics.mock.MockStatisticsDetails

@Suppress("TopLevelPropertyNaming")
internal val adDetailsSectionLambda: @Composable () -> Unit = {
    MockStatisticsDetails.getMockStatisticsDetails().adSummary?.let {
        // The empty callback and the null are passed by position after named arguments, so they
        // must stay in the section's third and fourth parameter slots. If the mock has no ad
        // summary, nothing is drawn.
        AdDetailsSection(modifier = Modifier
            .fillMaxWidth()
            .background(WarpTheme.colors.background.default), adSummaryResult = it, { }, null)
    }
}
