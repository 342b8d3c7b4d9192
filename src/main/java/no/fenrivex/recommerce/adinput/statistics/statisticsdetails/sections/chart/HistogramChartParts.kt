/*
 * Building blocks for a click histogram: holders for colours, sizes and tooltip placement, scale
 * rounding, a tap lock, the y axis and the tooltip of a selected bar. HistogramYAxis finds the
 * largest bar's views, rounds that up with roundUpToNearestNiceNumber and labels the scale's top,
 * half and zero. HistogramTooltip reports its measured size in px through a callback.
 * unlockTapAfterDelay clears a tap-handled flag through the setter it is given.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.chart

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.delay
import no.fenrivex.recommerce.adinput.R
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.GroupedHistogram
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.HistogramGrouping
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.periodDescription

data class BackgroundColors(val default: Color, val selected: Color)

data class BorderColors(val default: Color, val selected: Color)

/**
 * Bar fill and border colours, each with a default and a selected variant.
 */
data class ChartColors(val backgrounds: BackgroundColors, val borders: BorderColors)

data class ChartDimensions(
    val barRadius: Dp,
    val borderWidth: Dp,
    val borderThickness: Dp,
    val space: Dp,
    val barWidth: Dp,
)

/** Where the tapped bar is and how large the tooltip and the empty part above the bar are, in px. */
data class TooltipPositioningInfo(
    val selectedBarPosition: Offset?,
    val tooltipWidth: Int,
    val tooltipHeight: Int,
    val selectedBarEmptyPartHeight: Int,
    val barWidthPx: Int,
    val screenWidth: Float,
)

/** The smallest of 1, 2, 5 times a power of ten that is not below this; 0 for nothing to show. */
fun Long.roundUpToNearestNiceNumber(): Long {
    /**
     * A zero or negative input yields 0, so a chart whose bars all have zero views gets the labels
     * 0, 0 and 0.
     */
    if (this <= 0L) return 0L
    var magnitude = 1L
    /**
     * Finds the largest power of ten whose tenfold is still at least the value. For 37 the loop
     * stops at 10, so the candidates are 10, 20, 50 and 100, and the result is 50.
     */
    while (magnitude * 10 < this) magnitude *= 10
    /**
     * The 10 candidate always meets the condition, so first never runs out. For 100 the result is
     * 100, and for 1 it is 1.
     */
    return listOf(1L, 2L, 5L, 10L).map { it * magnitude }.first { it >= this }
}

/** Lets bar taps through again a moment after one was handled. */
suspend fun unlockTapAfterDelay(setTapHandled: (Boolean) -> Unit) {
    // If the calling coroutine is cancelled during this wait, the flag is not reset.
    delay(300)
    setTapHandled(false)
}

/** The y axis: the scale's top, middle and zero beside lines across the bars' area. */
@Composable
fun HistogramYAxis(
    modifier: Modifier,
    histogramData: List<GroupedHistogram>,
    yAxisWeight: Float,
    yAxisOffset: Float,
    xOffset: Float,
) {
    // An empty list falls back to 1, giving a scale top of 1. When the largest bar has 37 views,
    // the labels read 50, 25 and 0. The halving is integer division, so a top of 5 shows 2 in the
    // middle.
    val max = (histogramData.maxOfOrNull { it.views } ?: 1L).roundUpToNearestNiceNumber()
    Row(modifier = modifier.offset(x = xOffset.dp)) {
        // Both columns use SpaceBetween over the row's full height, so each of the three labels
        // lines up with one of the three dividers.
        Column(
            modifier = Modifier.fillMaxHeight().weight(yAxisWeight),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            listOf(max, max / 2, 0L).forEach {
                WarpText(text = it.toString(), style = WarpTextStyle.Caption, color = WarpTheme.colors.dataviz.chart.textDefault)
            }
        }
        // This column's weight adds yAxisOffset to the label column's weight, giving the lines a
        // wider share of the row.
        Column(
            modifier = Modifier.fillMaxSize().weight(yAxisWeight + yAxisOffset),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            // Three lines, one for each label: top, middle and zero.
            repeat(3) {
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth().padding(vertical = WarpDimensions.space1),
                    thickness = WarpDimensions.borderWidth1,
                    color = WarpTheme.colors.dataviz.chart.lineDefault,
                )
            }
        }
    }
}

/** The selected bar's period with its regular clicks and its clicks from extra visibility; reports its size. */
@Composable
fun HistogramTooltip(
    modifier: Modifier,
    histogramGroup: GroupedHistogram,
    grouping: HistogramGrouping,
    onSizeChanged: (width: Int, height: Int) -> Unit,
) {
    // onGloballyPositioned comes first in the chain, so the size it reports includes the
    // background and the padding. It runs again on every layout pass.
    Column(
        modifier = modifier
            .onGloballyPositioned { onSizeChanged(it.size.width, it.size.height) }
            .background(Color(0xFF1B1B1F), WarpTheme.shapes.roundedMedium)
            .padding(WarpDimensions.space1),
        horizontalAlignment = Alignment.Start,
    ) {
        WarpText(text = histogramGroup.periodDescription(grouping), style = WarpTextStyle.Caption, color = Color.White)
        // Regular clicks are views minus promotionClicks; for 12 views with 3 promotion clicks,
        // this line shows 9. The Int picks the plural form, and the Long fills the number.
        WarpText(
            text = pluralStringResource(
                R.plurals.recommerce_statistics_regular_clicks_formatted,
                (histogramGroup.views - histogramGroup.promotionClicks).toInt(),
                histogramGroup.views - histogramGroup.promotionClicks,
            ),
            style = WarpTextStyle.Caption,
            color = Color.White,
        )
        WarpText(
            text = pluralStringResource(
                R.plurals.recommerce_statistics_added_visibility_clicks_formatted,
                histogramGroup.promotionClicks.toInt(),
                histogramGroup.promotionClicks,
            ),
            style = WarpTextStyle.Caption,
            color = Color.White,
        )
    }
}
