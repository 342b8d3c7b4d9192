/*
 * Defines two composable lambdas for the listing histogram section on full-width default
 * backgrounds. One draws the section for the histogram in the shared mock statistics, and the
 * other stacks four separately built mock histograms in a column.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.recommerce.adinput.statistics.mock.MockStatisticsDetails

@Suppress("TopLevelPropertyNaming")
internal val histogramSectionLambda: @Composable () -> Unit = {
    MockStatisticsDetails.getMockStatisticsDetails().histogram?.let {
        ListingHistogramSection(modifier = Modifier
            .fillMaxWidth()
            .background(WarpTheme.colors.background.default), histogram = it)
    }
}

/**
 * The four sections share one modifier chain and differ only in their histogram. Their order runs
 * from under 30 days, through 30 to 60 days and 2 to 6 months, to over 6 months, so each age range
 * can be checked one above the other.
 */
@Suppress("TopLevelPropertyNaming")
internal val histogramColumnLambda: @Composable () -> Unit = {
    Column {
        ListingHistogramSection(modifier = Modifier
            .fillMaxWidth()
            .background(WarpTheme.colors.background.default), histogram = MockStatisticsDetails.getMockListingHistogramResponseLessThan30Days())

        ListingHistogramSection(modifier = Modifier
            .fillMaxWidth()
            .background(WarpTheme.colors.background.default), histogram = MockStatisticsDetails.getMockListingHistogramResponseMoreThan30LessThan60Days())

        ListingHistogramSection(modifier = Modifier
            .fillMaxWidth()
            .background(WarpTheme.colors.background.default), histogram = MockStatisticsDetails.getMockListingHistogramResponseBetween2To6Months())

        ListingHistogramSection(modifier = Modifier
            .fillMaxWidth()
            .background(WarpTheme.colors.background.default), histogram = MockStatisticsDetails.getMockListingHistogramResponseMoreThan6Months())
    }
}
