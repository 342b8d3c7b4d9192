/*
 * Draws a bar histogram with a Y-axis, an X-axis label and divider, tappable bars and a tooltip
 * for the selected bar, all sized from theme tokens and the user's font scale. HistogramChart
 * stacks two layers in one Box: a column holding the Y-axis and the axis row, and a row holding a
 * spacer and the bars. Both layers use matching horizontal weights, so the bars sit over the
 * divider. A bar tap stores the selected index, tap position and empty-part height in remembered
 * state. The tooltip reads those plus its own measured size, and calculateTooltipOffset turns them
 * into a pixel offset; the selection is cleared by a background tap, by scrolling and by new data.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.chart

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.launch
import no.fenrivex.recommerce.adinput.statistics.mock.MockStatisticsDetails
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.GroupedHistogram
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.HistogramGrouping
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.determineGrouping
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.groupHistogramData
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.label

/**
 * Pairs the theme's dataviz background and line colors for the default state with subtler
 * background and border colors for the selected state.
 */
@Composable
private fun getChartColors(): ChartColors {
    return ChartColors(
        backgrounds = BackgroundColors(
            default = WarpTheme.colors.dataviz.background.primary,
            selected = WarpTheme.colors.dataviz.background.primarySubtle,
        ),
        borders = BorderColors(
            default = WarpTheme.colors.dataviz.line.primary,
            selected = WarpTheme.colors.border.default,
        ),
    )
}

/**
 * Maps theme dimension tokens onto the chart's sizing fields; HistogramChart uses this as its
 * default when no dimensions are passed.
 */
@Composable
private fun getChartDimensions(): ChartDimensions {
    return ChartDimensions(
        barRadius = WarpDimensions.borderRadius2,
        borderWidth = WarpDimensions.borderWidth2,
        borderThickness = WarpDimensions.space025,
        space = WarpDimensions.space4,
        barWidth = WarpDimensions.space05,
    )
}

@Composable
fun HistogramChart(
    modifier: Modifier,
    histogramData: List<GroupedHistogram>,
    grouping: HistogramGrouping,
    dimensions: ChartDimensions = getChartDimensions(),
) {
    val density = LocalDensity.current
    val defaultChartHeight = 200
    val fontScale = density.fontScale
    // fontScaleFactor is zero at the default font scale, so every value below falls back to its
    // base: chartY 1, yAxisWeight 9, xAxisWeight 1 and a chart height of 200dp.
    val fontScaleFactor = fontScale - 1f
    // At fontScale 2.0 (factor 1), chartY is 1.5 and yAxisWeight is 8.5, so the axis row grows and
    // the Y-axis area shrinks while their vertical weights still sum to 10.
    val chartY = 1f + fontScaleFactor * 0.5f
    val yAxisWeight = 10f - chartY
    // The label column widens faster for groupings other than DAY; at fontScale 2.0 xAxisWeight is
    // 1.5 for DAY and 1.9 otherwise.
    val xAxisWeight = 1f + (if (grouping == HistogramGrouping.DAY) {
        0.5f
    } else {
        0.9f
    } * fontScaleFactor)

    val configuration = LocalConfiguration.current
    // Height grows by 100dp per unit of font scale above 1, e.g. 250dp at fontScale 1.5.
    val chartHeight = (defaultChartHeight + fontScaleFactor * 100).dp

    // -1 means no bar is selected; the tooltip is drawn only for an index inside histogramData.
    var selectedBarIndex by remember { mutableIntStateOf(-1) }
    // Set once a bar tap is accepted; while it is true, further bar taps are ignored until a
    // background tap or the unlock callback resets it.
    var isTapEventHandled by remember { mutableStateOf(false) }
    // Tap position reported by HistogramBars; calculateTooltipOffset uses an x of 0 when this is
    // null.
    var tapOffset by remember { mutableStateOf<Offset?>(null) }

    var selectedBarEmptyPartHeight by remember { mutableIntStateOf(0) }
    // dropdownHeight and tooltipWidth hold the tooltip's last measured size in pixels, reported
    // back by HistogramTooltip, and feed the offset calculation.
    var dropdownHeight by remember { mutableIntStateOf(0) }
    var tooltipWidth by remember { mutableIntStateOf(0) }

    // Equals the bars' horizontal weight minus the label column weight, e.g. 6.5 at the default
    // font scale.
    val yAxisOffset = 7.5f - xAxisWeight

    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // Clears the selection once the bar list starts scrolling, because the stored tap offset no
    // longer matches where the bar is drawn.
    LaunchedEffect(listState.isScrollInProgress) {
        if (listState.isScrollInProgress && selectedBarIndex != -1) {
            selectedBarIndex = -1
        }
    }

    // Resets the selection whenever the data changes, so an old index cannot point at a different
    // group.
    LaunchedEffect(histogramData) {
        selectedBarIndex = -1
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(chartHeight)
            .pointerInput(Unit) {
                // A tap on the chart background deselects and reopens bar taps.
                detectTapGestures(onTap = {
                    selectedBarIndex = -1
                    isTapEventHandled = false
                })
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // Y-Axis Layer
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Takes yAxisWeight of the column's height, which leaves chartY for the axis row below
            // it.
            HistogramYAxis(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(yAxisWeight),
                histogramData = histogramData,
                yAxisWeight = xAxisWeight,
                yAxisOffset = yAxisOffset,
                xOffset = 0f,
            )
            // X-Axis label and divider
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(chartY),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                WarpText(
                    text = grouping.label(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(xAxisWeight)
                        .padding(top = dimensions.space)
                        .align(Alignment.CenterVertically),
                    color = WarpTheme.colors.dataviz.chart.textDefault,
                    style = WarpTextStyle.Caption,
                    textAlign = TextAlign.Start,
                )
                // The label and divider weights, xAxisWeight and 7.5, mirror the spacer and the
                // bars in the bars layer, so the divider runs under the bars.
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Top)
                        .weight(7.5f),
                    thickness = dimensions.borderWidth,
                    color = WarpTheme.colors.dataviz.chart.lineDefault,
                )
            }
        }
        // Bars Layer
        Row(
            modifier = Modifier
                .fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Empty spacer that reserves the label column's width, so the bars start where the
            // divider does.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(xAxisWeight),
            )

            // Receives the same vertical weights as the Y-axis column plus the raw font scale, and
            // reports each tap with an index, an offset and an empty-part height.
            HistogramBars(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(7.5f),
                data = histogramData,
                grouping = grouping,
                totalWeight = yAxisWeight,
                labelWeight = chartY,
                dimensions,
                normalizedScaleFactor = fontScale,
                selectedIndex = selectedBarIndex,
                onBarClick = { index, offset, emptyPartHeight ->
                    if (!isTapEventHandled) {
                        // All three selection fields are written before the lock is set, so the
                        // tooltip reads a matching index, position and height.
                        selectedBarIndex = index
                        tapOffset = offset
                        selectedBarEmptyPartHeight = emptyPartHeight

                        isTapEventHandled = true

                        // Runs in this composable's coroutine scope and hands unlockTapAfterDelay
                        // a setter for the flag.
                        coroutineScope.launch {
                            unlockTapAfterDelay { isTapEventHandled = it }
                        }
                    }
                },
                listState = listState,
            )
        }

        // Tooltip for the selected bar
        if (selectedBarIndex >= 0 && selectedBarIndex < histogramData.size) {
            // Screen width in pixels, used as the right-hand bound for the tooltip.
            val screenWidth = with(density) { configuration.screenWidthDp.dp.toPx() }
            val dynamicBarWidth = getDynamicBarWidth(dimensions)

            Box(
                modifier = Modifier
                    .absoluteOffset {
                        // Read inside the placement lambda, so a newly reported tooltip size moves
                        // the tooltip during layout.
                        calculateTooltipOffset(
                            TooltipPositioningInfo(
                                selectedBarPosition = tapOffset,
                                tooltipWidth = tooltipWidth,
                                tooltipHeight = dropdownHeight,
                                selectedBarEmptyPartHeight = selectedBarEmptyPartHeight,
                                barWidthPx = dynamicBarWidth.toPx().toInt(),
                                screenWidth = screenWidth,
                            ),
                        )
                    }
                    .animateContentSize(),
            ) {
                // The range check above keeps this index within histogramData.
                val histogramGroup = histogramData[selectedBarIndex]
                HistogramTooltip(
                    Modifier,
                    histogramGroup,
                    grouping,
                ) { width, height ->
                    tooltipWidth = width
                    // The stored size feeds calculateTooltipOffset; until the tooltip reports its
                    // size, the previous size or zero is used.
                    dropdownHeight = height
                }
            }
        }
    }
}

@Composable
fun getDynamicBarWidth(dimensions: ChartDimensions): Dp {
    // Adds 30dp per unit of font scale above 1, e.g. 15dp extra at fontScale 1.5; a scale below 1
    // narrows the bar.
    val fontScale = LocalDensity.current.fontScale
    val fontScaleFactor = (fontScale - 1f) * 30f
    return dimensions.barWidth + fontScaleFactor.dp
}

/**
 * Places the tooltip above the tapped bar and keeps it on screen. Example with screenWidth 1080,
 * tooltipWidth 300 and barWidthPx 20: a tap at x 200 fits, giving 180. A tap at x 900 would reach
 * 1200, so widthOffset is 280 and x becomes 900 - 20 - 280 = 600, which lies within 0..780.
 */
fun calculateTooltipOffset(info: TooltipPositioningInfo): IntOffset {
    val (
        selectedBarPosition,
        tooltipWidth,
        tooltipHeight,
        selectedBarEmptyPartHeight,
        barWidthPx,
        screenWidth
    ) = info
    // Puts the tooltip's bottom edge selectedBarEmptyPartHeight pixels below the chart top; the
    // value is negative when the tooltip is taller than that gap.
    val offsetY = -tooltipHeight + selectedBarEmptyPartHeight
    // Only the tap's x is used; the vertical position comes from the bar's empty-part height.
    val rawOffsetX = (selectedBarPosition?.x ?: 0f).toInt()

    // If calculated position exceeds right edge, show tooltip to the left instead
    val wouldExceedRight = rawOffsetX + tooltipWidth > screenWidth

    // When shown to the left, shift the tooltip left by its width past the bar
    val widthOffset = if (wouldExceedRight) tooltipWidth - barWidthPx else 0
    val alignedOffsetX = rawOffsetX - barWidthPx - widthOffset

    // Ensure tooltip stays within screen boundaries
    val constrainedOffsetX = alignedOffsetX.coerceIn(0, (screenWidth - tooltipWidth).toInt())

    return IntOffset(constrainedOffsetX, offsetY)
}

@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_NO)
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_YES)
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_NO, fontScale = 1.5f)
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_NO, fontScale = 2.0f)
@Composable
private fun ChartPreview() {
    // Mock data covering less than 30 days drives the previews, and the 1.5 and 2.0 font-scale
    // previews exercise the scaled weights and heights.
    val histogram = MockStatisticsDetails.getMockListingHistogramResponseLessThan30Days().items
    NMPTheme {
        // The same derived grouping both groups the data and is passed as grouping, so the bars,
        // label and tooltip agree.
        val selectedGrouping = histogram.determineGrouping()
        HistogramChart(
            modifier = Modifier.background(WarpTheme.colors.background.default),
            histogramData = histogram.groupHistogramData(selectedGrouping),
            grouping = selectedGrouping,
            dimensions = getChartDimensions(),
        )
    }
}
