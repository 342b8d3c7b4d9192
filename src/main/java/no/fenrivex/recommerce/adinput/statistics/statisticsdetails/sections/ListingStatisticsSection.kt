/*
 * Draws the listing's three headline counts as equal boxes in a row. It also defines StatisticBox,
 * the bordered count-and-label box that the histogram and viewers sections use as well.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.adinput.R
import no.fenrivex.recommerce.adinput.statistics.data.ListingStatisticsResponse

/** The listing's counts: contacts, favourites and the clicks that added visibility brought; zeros when there are none. */
@Composable
internal fun ListingStatisticsSection(
    modifier: Modifier,
    stats: ListingStatisticsResponse?,
) {
    // Each box takes weight(1f), so the three share the row's width equally.
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(WarpDimensions.space1)) {
        // A null stats, leads or views gives 0 through the safe calls, so the row always shows
        // three boxes.
        StatisticBox(Modifier.weight(1f), stats?.leads?.listings ?: 0, stringResource(R.string.recommerce_statistics_label_contacts))
        StatisticBox(Modifier.weight(1f), stats?.leads?.favorites ?: 0, stringResource(R.string.recommerce_statistics_label_favourites))
        StatisticBox(Modifier.weight(1f), stats?.views?.carousel ?: 0, stringResource(R.string.recommerce_statistics_added_visibility_clicks))
    }
}

/**
 * count is a Number, so both Int counts from here and Long sums from the histogram fit. It is
 * shown with toString, so 1234 appears as 1234 without grouping separators.
 */
@Composable
internal fun StatisticBox(modifier: Modifier, count: Number, label: String) {
    Column(
        modifier = modifier
            .border(WarpDimensions.borderWidth1, WarpTheme.colors.border.default, WarpTheme.shapes.roundedMedium)
            .padding(WarpDimensions.space2),
    ) {
        WarpText(text = count.toString(), style = WarpTextStyle.Title3)
        // The label sits under the count, in the smaller subtle style.
        WarpText(text = label, style = WarpTextStyle.Detail, color = WarpTheme.colors.text.subtle)
    }
}
