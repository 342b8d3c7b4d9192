/*
 * Defines a composable lambda that draws the listing notification section from the notifications
 * in the mock statistics, full width on the theme's default background.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.recommerce.adinput.statistics.mock.MockStatisticsDetails

@Suppress("TopLevelPropertyNaming")
internal val notificationSectionLambda: @Composable () -> Unit = {
    MockStatisticsDetails.getMockStatisticsDetails().notifications?.let {
        // This is reached only when the mock notifications are non-null. Otherwise the lambda
        // draws nothing.
        ListingNotificationSection(
            modifier = Modifier
                .fillMaxWidth()
                .background(WarpTheme.colors.background.default),
            notifications = it
        )
    }
}
