/*
 * Draws a horizontally scrolling histogram in Compose, one column per grouped data point. Each
 * column stacks an empty spacer, a bordered promotion segment and a filled views segment inside a
 * shared bar area, with a text label below. `computeBarWeights` turns a point's counts into the
 * three vertical weights by scaling against the whole data set. The spacer's measured height and
 * the tapped segment's root coordinates are reported through `onBarClick`. A triangle marker is
 * drawn on the column whose index equals `selectedIndex`.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.chart

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.recommerce.adinput.statistics.mock.MockStatisticsDetails
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.DownwardTriangleShape
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.GroupedHistogram
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.HistogramGrouping
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.buildAccessibleDescription
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.buildAccessibleDescriptionPreview
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.determineGrouping
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.getShortLabel
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.getShortLabelPreview
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper.groupHistogramData
import no.fenrivex.recommerce.adinput.statistics.util.compose.LazyRowWithDefaultScrollToEnd

/**
 * Renders one column per entry in data, and splits each column's height between the bar area and
 * the label in the ratio totalWeight to labelWeight. For example, 9f and 1f give the bar area nine
 * tenths of the height. Taps are passed up through onBarClick and never change selection here, so
 * the caller must feed the chosen index back in as selectedIndex.
 */
@Composable
internal fun HistogramBars(
    modifier: Modifier,
    data: List<GroupedHistogram>,
    grouping: HistogramGrouping,
    totalWeight: Float,
    labelWeight: Float,
    dimensions: ChartDimensions,
    normalizedScaleFactor: Float,
    selectedIndex: Int,
    onBarClick: (index: Int, barPosition: Offset, height: Int) -> Unit,
    listState: LazyListState,
) {
    // LocalInspectionMode is true inside Android Studio previews, and this flag switches the label
    // and description builders to their preview variants there.
    val isPreview = LocalInspectionMode.current
    // Every column is built in the item lambda below with its own remembered state, and the
    // caller's listState controls scrolling.
    LazyRowWithDefaultScrollToEnd(
        modifier = modifier,
        items = data,
        listState = listState,
    ) { barData, index ->
        val barHeight = remember { mutableIntStateOf(0) }
        // barHeight above holds the spacer's measured height in pixels, which is the distance from
        // the column top to the top of the filled bar. This state holds the layout coordinates
        // most recently reported by either bar segment and stays null until one is laid out.
        val promotionBarPosition = remember { mutableStateOf<LayoutCoordinates?>(null) }
        val barLabel = if (isPreview) {
            barData.getShortLabelPreview(grouping)
        } else {
            barData.getShortLabel(grouping)
        }
        val accessibleLabel = if (isPreview) {
            barData.buildAccessibleDescriptionPreview(grouping)
        } else {
            barData.buildAccessibleDescription(grouping)
        }
        // Weights come back as (rest, promotion, views), and all bars share one scale because the
        // full data list is passed in.
        val (restWeight, promotionWeight, viewsWeight) = computeBarWeights(
            barData.views,
            barData.promotionClicks,
            data,
            totalWeight,
        )
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(getDynamicBarWidth(dimensions)),
            contentAlignment = Alignment.TopStart,
        ) {
            // Merging descendants exposes the whole column, bar and label together, to
            // accessibility services as one node read with accessibleLabel.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .semantics(mergeDescendants = true) {
                        contentDescription = accessibleLabel
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The horizontal padding grows with normalizedScaleFactor. At 1f it is only the
                // border thickness, and at 1.5f it adds 1.5 dp on each side.
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(totalWeight)
                        .padding(
                            horizontal = dimensions.borderThickness + ((normalizedScaleFactor - 1f) * 3).dp,
                            vertical = 0.dp,
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The spacer takes the unfilled share at the top and pushes both segments down
                    // to the bottom of the bar area.
                    if (restWeight > 0f) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .weight(restWeight)
                                .onGloballyPositioned { coordinates ->
                                    barHeight.intValue = coordinates.size.height
                                },
                        )
                    } else {
                        // A zero rest weight means no spacer exists, so the filled bar starts at
                        // the very top and its offset is reset to 0.
                        barHeight.intValue = 0
                    }
                    // The promotion segment sits above the views segment, uses the subtle fill
                    // with a line-coloured border, and has all four corners rounded.
                    if (promotionWeight > 0f) {
                        BarSegment(
                            modifier = Modifier
                                .fillMaxSize()
                                .weight(promotionWeight),
                            backgroundColor = WarpTheme.colors.dataviz.background.primarySubtle,
                            borderColor = WarpTheme.colors.dataviz.line.primary,
                            shape = RoundedCornerShape(dimensions.barRadius),
                            onClick = {
                                promotionBarPosition.value?.let {
                                    // localToRoot(Offset.Zero) gives the segment's top-left corner
                                    // in root coordinates, which is sent together with the spacer
                                    // height. Nothing is sent if no coordinates have been recorded
                                    // yet.
                                    onBarClick(index, it.localToRoot(Offset.Zero), barHeight.intValue)
                                }
                            },
                            onPositioned = { coords ->
                                promotionBarPosition.value = coords
                            },
                        )
                    }
                    // The views segment has only its top corners rounded. It gets a 1 dp top gap
                    // only when a promotion segment is stacked above it.
                    if (viewsWeight > 0f) {
                        BarSegment(
                            modifier = Modifier
                                .padding(top = if (promotionWeight == 0f) 0.dp else 1.dp)
                                .fillMaxSize()
                                .weight(viewsWeight),
                            backgroundColor = WarpTheme.colors.dataviz.background.primary,
                            shape = RoundedCornerShape(
                                topStart = dimensions.barRadius,
                                topEnd = dimensions.barRadius,
                            ),
                            onClick = {
                                promotionBarPosition.value?.let {
                                    onBarClick(index, it.localToRoot(Offset.Zero), barHeight.intValue)
                                }
                            },
                            onPositioned = { coords ->
                                promotionBarPosition.value = coords
                            },
                        )
                    }
                }

                // The label box takes the labelWeight share of the column below the bar area and
                // is inset from the bar by dimensions.space.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(labelWeight)
                        .padding(top = dimensions.space),
                    contentAlignment = Alignment.TopStart,
                ) {
                    WarpText(
                        text = barLabel,
                        modifier = Modifier.align(Alignment.Center),
                        color = WarpTheme.colors.dataviz.chart.textDefault,
                        style = WarpTextStyle.Caption,
                    )
                }
            }
            // Only the column whose index equals selectedIndex draws the marker, and it sits on
            // top of the column content because it is declared last in the Box.
            if (index == selectedIndex) {
                val markerWidth = 20.dp
                val markerHeight = 8.dp

                Box(
                    modifier = Modifier
                        // Places the marker right above the top of the filled bar
                        .absoluteOffset {
                            // The y offset is barHeight minus the marker height, so the triangle's
                            // base touches the top of the filled bar. For example, barHeight 120
                            // px and an 8 dp marker at density 2 (16 px) give y = 104. When
                            // barHeight is 0, the offset is negative and the marker sits above the
                            // box. The x offset stays 0 because align(TopCenter) does the
                            // horizontal centring.
                            IntOffset(
                                0,
                                barHeight.intValue - markerHeight.toPx().toInt(),
                            )
                        }
                        .width(markerWidth)
                        .height(markerHeight)
                        .shadow(
                            elevation = 3.dp,
                            shape = DownwardTriangleShape(),
                            clip = true,
                        )
                        .background(
                            shape = DownwardTriangleShape(),
                            color = if (isSystemInDarkTheme()) {
                                // The marker's fill depends on the system dark-theme setting, with
                                // one colour for dark mode and another for light mode.
                                Color(0xFF333338)
                            } else {
                                Color(0xFF1B1B1F)
                            },
                        )
                        .align(Alignment.TopCenter),
                )
            }
        }
    }
}

/**
 * One clickable bar segment whose border is drawn only when borderColor is non-null.
 */
@Composable
private fun BarSegment(
    modifier: Modifier,
    backgroundColor: Color,
    borderColor: Color? = null,
    shape: RoundedCornerShape,
    onClick: () -> Unit,
    onPositioned: (LayoutCoordinates) -> Unit,
) {
    // onGloballyPositioned comes first in the chain, so it reports the coordinates of the weighted
    // segment box itself.
    Box(
        modifier = modifier
            .onGloballyPositioned(onPositioned)
            .background(color = backgroundColor, shape = shape)
            .then(
                if (borderColor != null) {
                    // Using the same shape for the border as for the background keeps the border's
                    // rounding matched to the fill.
                    Modifier.border(WarpDimensions.borderWidth1, borderColor, shape)
                } else {
                    Modifier
                },
            )
            .clickable { onClick() },
    )
}

/**
 * Computes relative bar segment weights for promotion and view values using the maximum
 * value in the entire histogram to ensure consistent scaling across all bars.
 */
fun computeBarWeights(
    views: Long,
    promotionClicks: Long,
    histogramData: List<GroupedHistogram>,
    totalWeight: Float = 9f,
): Triple<Float, Float, Float> {
    // An empty list falls back to 1L, so the scale is still defined and no bars are drawn.
    val maxInData = histogramData.maxOfOrNull { it.views } ?: 1L
    // Each bar is measured against this rounded maximum rather than the raw one, so all bars share
    // the same ceiling.
    val roundedMax = maxInData.roundUpToNearestNiceNumber()
    // This guards the divisions below against a zero scale. The whole height then goes to the
    // spacer.
    if (roundedMax == 0L) return Triple(totalWeight, 0f, 0f)

    val promotionRatio = promotionClicks.toFloat() / roundedMax
    // The views segment covers views minus promotion clicks, so the two stacked segments together
    // reach the total view count.
    val viewsRatio = (views - promotionClicks).toFloat() / roundedMax

    val promotionWeight = totalWeight * promotionRatio
    val viewsWeight = totalWeight * viewsRatio
    // As a worked case with roundedMax 100, totalWeight 9, views 40 and promotionClicks 10:
    // promotion is 0.9, views is 2.7 and rest is 9 − 3.6 = 5.4.
    val restWeight = totalWeight - (promotionWeight + viewsWeight).coerceAtLeast(0f)

    return Triple(
        restWeight,
        promotionWeight.coerceAtLeast(0f),
        viewsWeight.coerceAtLeast(0f),
    )
}

/**
 * The two preview annotations render the chart once in light mode and once in night mode.
 */
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun HistogramBarsPreview() {
    // The preview builds its grouped input from the same grouping helpers as real data, applied to
    // mock histogram items.
    val histogram = MockStatisticsDetails.getMockListingHistogramResponseLessThan30Days().items
    val grouping = histogram.determineGrouping()
    val groupedData = histogram.groupHistogramData(grouping)

    NMPTheme {
        HistogramBars(
            modifier = Modifier
                .height(200.dp)
                .background(WarpTheme.colors.background.default),
            data = groupedData,
            grouping = HistogramGrouping.DAY,
            totalWeight = 9f,
            labelWeight = 1f,
            dimensions = ChartDimensions(
                WarpDimensions.borderRadius2,
                WarpDimensions.borderWidth2,
                WarpDimensions.space025,
                32.dp,
                4.dp,
            ),
            normalizedScaleFactor = 1f,
            selectedIndex = 0,
            onBarClick = { _, _, _ -> },
            listState = rememberLazyListState(),
        )
    }
}
