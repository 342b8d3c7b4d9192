/*
 * Shows a heading, a description and one box with the number of people who viewed the listing,
 * taken as the sum of its logged and anonymous visitors.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import no.fenrivex.recommerce.adinput.R
import no.fenrivex.recommerce.adinput.statistics.data.Visitors

/** The people who viewed the listing, logged in or not; none when there are no counts. */
@Composable
internal fun ListingViewersSection(
    modifier: Modifier,
    visitorStats: Visitors?,
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(WarpDimensions.space1)) {
        WarpText(text = stringResource(R.string.recommerce_statistics_listings_viewers), style = WarpTextStyle.Title4)
        WarpText(text = stringResource(R.string.recommerce_statistics_viewers_description))
        Row(horizontalArrangement = Arrangement.spacedBy(WarpDimensions.space1)) {
            // Each null part counts as 0, so a null visitorStats shows 0. For example, logged 12
            // and anonymous 30 show 42. toBe and notToBe are not added in.
            StatisticBox(
                Modifier.weight(1f),
                (visitorStats?.logged ?: 0) + (visitorStats?.anonymous ?: 0),
                stringResource(R.string.recommerce_statistics_label_people),
            )
        }
    }
}
