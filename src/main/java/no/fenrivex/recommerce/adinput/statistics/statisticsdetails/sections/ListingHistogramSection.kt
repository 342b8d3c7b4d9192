/*
 * Draws the clicks-over-time part of the statistics page: a two-button toggle between all days and
 * the last 30, two boxes with the chosen days' summed counts, and a chart of those days. The
 * toggle's index is the only state. The filtered days, the totals and the chart's grouping are all
 * recomputed from that index and the response on every composition.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import java.time.LocalDate
import no.fenrivex.recommerce.adinput.R
import no.fenrivex.recommerce.adinput.statistics.data.ListingHistogramResponse
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.chart.HistogramChart
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.determineGrouping
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.groupHistogramData

/** Clicks over time: the listing's clicks in all its days or in the last 30, as the user picks, with their chart. */
@Composable
internal fun ListingHistogramSection(
    modifier: Modifier,
    histogram: ListingHistogramResponse,
) {
    // 0 means all days and 1 the last 30, following the order of the tabs below. rememberSaveable
    // keeps the choice across recreation.
    var selected by rememberSaveable { mutableIntStateOf(0) }
    val items = if (selected == 0) {
        histogram.items
    } else {
        // minusDays(29) keeps today and the 29 days before it, 30 days in all. LocalDate.now uses
        // the device's default time zone.
        val since = LocalDate.now().minusDays(29).toString()
        // Dates compare as strings, which orders them correctly while both sides are yyyy-MM-dd.
        // An item dated before since is dropped.
        histogram.items.filter { it.date >= since }
    }
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(WarpDimensions.space2)) {
        WarpText(text = stringResource(R.string.recommerce_statistics_clicks_over_time), style = WarpTextStyle.Title4)
        WarpSegmentedButtonGroup(
            modifier = Modifier,
            tabs = listOf(
                stringResource(R.string.recommerce_statistics_histogram_all),
                stringResource(R.string.recommerce_statistics_histogram_last_30_days),
            ),
            onTabClick = { selected = it },
            selectedIndex = selected,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(WarpDimensions.space1)) {
            // sumOf over Long fields gives a Long total. An empty list sums to 0, so both boxes
            // show zeros.
            StatisticBox(Modifier.weight(1f), items.sumOf { it.views }, stringResource(R.string.recommerce_statistics_label_clicks))
            StatisticBox(Modifier.weight(1f), items.sumOf { it.carousel }, stringResource(R.string.recommerce_statistics_added_visibility_clicks))
        }
        // The chart is left out when no days remain, for example when none fall in the last 30. So
        // determineGrouping and the chart only ever get a non-empty list.
        if (items.isNotEmpty()) {
            // One grouping is chosen here and passed both to the data grouping and to the chart,
            // so the bars and the chart's scale agree.
            val grouping = items.determineGrouping()
            HistogramChart(Modifier, items.groupHistogramData(grouping), grouping)
        }
    }
}

/** A row of buttons of which one is selected; a tap selects its index. */
@Composable
internal fun WarpSegmentedButtonGroup(
    modifier: Modifier,
    tabs: List<String>,
    onTabClick: (Int) -> Unit,
    selectedIndex: Int = 0,
) {
    // The border wraps the whole row rather than each button.
    Row(
        modifier = modifier.border(WarpDimensions.borderWidth1, WarpTheme.colors.border.default, WarpTheme.shapes.roundedMedium),
    ) {
        // Each tab's index is its position in tabs, so the caller's meaning for an index depends
        // on the order it passes.
        tabs.forEachIndexed { index, tab ->
            val isSelected = index == selectedIndex
            // weight(1f) gives every tab an equal share of the width. Role.Tab with the selected
            // semantics lets accessibility services announce each button as a tab and say which
            // one is chosen.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .background(if (isSelected) WarpTheme.colors.background.selected else WarpTheme.colors.background.default)
                    .clickable(role = Role.Tab) { onTabClick(index) }
                    .semantics { selected = isSelected }
                    .padding(WarpDimensions.space1),
                contentAlignment = Alignment.Center,
            ) {
                // The label uses the small Detail style.
                WarpText(text = tab, style = WarpTextStyle.Detail)
            }
        }
    }
}
