/*
 * Defines a composable lambda that draws the listing tips section from the mock statistics, with a
 * click handler that ignores every event.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.recommerce.adinput.statistics.data.ListingTipsResponse
import no.fenrivex.recommerce.adinput.statistics.mock.MockStatisticsDetails

/**
 * When the mock has no tips, an empty `ListingTipsResponse` is built in their place. The section
 * is therefore always drawn, with zero tips in that case, and never skipped.
 */
@Suppress("TopLevelPropertyNaming")
internal val tipsSectionLambda: @Composable () -> Unit = {
    ListingTipsSection(
        modifier = Modifier
            .fillMaxWidth()
            .background(WarpTheme.colors.background.default),
        tips = MockStatisticsDetails.getMockStatisticsDetails().tips ?: ListingTipsResponse(emptyList()),
        onClickEvent = { }
    )
}
