/*
 * Shows a search result's location and time as small subtle text, either side by side on one row
 * or stacked on two lines. Both strings are measured in the detail typography and their summed
 * widths are compared with the width the parent allows. When the two fit, they share one row, with
 * a spacer added when `expanded` is true. When they don't fit, `onClick` runs during composition
 * and the texts are stacked.
 */
package com.oblera.nmp.recommerce.search.compose.commons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import com.oblera.nmp.foundation.search.ui.compose.Timestamp
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultItemViewState
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.androidutils.ui.DateUtils

/**
 * `expanded` only affects the single-row branch, and `onClick` is called whenever the stacked
 * branch is composed rather than on a tap.
 */
@Composable
fun LocationAndTime(
    modifier: Modifier = Modifier,
    resultEntry: RecommerceSearchResultItemViewState,
    expanded: MutableState<Boolean> = mutableStateOf(false),
    onClick: () -> Unit = {},
) {
    val textMeasurer = rememberTextMeasurer()

    BoxWithConstraints(modifier = modifier.fillMaxWidth()) {
        // Converts the constraint width from dp to pixels so it can be compared with
        // `TextMeasurer` results, which are in pixels.
        val maxWidthPx = with(LocalDensity.current) { maxWidth.toPx() }

        // A missing location becomes an empty string, which then measures as zero width and
        // renders as empty text.
        val location = resultEntry.location ?: ""

        // Text timestamps are used unchanged, numeric ones are formatted with the app's resources,
        // and any other `Timestamp` kind yields an empty string.
        val timestamp: String = when (val timestamp = resultEntry.timestamp) {
            is Timestamp.TimestampString -> timestamp.timestampString

            is Timestamp.TimestampLong -> {
                val context = LocalContext.current
                DateUtils.formatCompactTime(context.resources, timestamp.timestamp)
            }

            else -> ""
        }

        // Measured with the same detail style the `WarpText` calls use, so the widths match what
        // is drawn. For example, 180px of location plus 90px of time against a 300px width gives
        // 270 < 300, so one row is used, while 220 + 90 = 310 gives the stacked layout.
        val locationWidth = textMeasurer.measure(
            text = location,
            style = WarpTheme.typography.detail
        ).size.width

        val timestampWidth = textMeasurer.measure(
            text = timestamp,
            style = WarpTheme.typography.detail
        ).size.width

        // Use a single line only when the measured location and time fit in the available width
        val displayOnSingleLine = (locationWidth + timestampWidth) < (maxWidthPx)

        Column {
            if (displayOnSingleLine) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    val commonMod = Modifier
                    // The weight lets a long location take the leftover space and truncate to one
                    // line while the timestamp keeps its natural width.
                    WarpText(
                        text = location,
                        modifier = commonMod.weight(weight = 1f),
                        color = WarpTheme.colors.text.subtle,
                        style = WarpTextStyle.Detail,
                        maxLines = 1
                    )
                    Spacer(modifier = Modifier.width(WarpTheme.dimensions.space1))

                    WarpText(
                        text = timestamp,
                        color = WarpTheme.colors.text.subtle,
                        style = WarpTextStyle.Detail,
                        maxLines = 1
                    )
                }

                if (expanded.value) {
                    // Reserves one detail-style line and the stacked layout's gap, so the single-line
                    // layout takes the same height as the stacked two-line layout.
                    Spacer(Modifier.height(WarpTheme.typography.detail.lineHeight.value.dp.scaledDp() + WarpTheme.dimensions.space05))
                }
            } else {
                // Location and time don't fit on one line; notify the caller
                onClick()
                // In the stacked layout the location spans the full width and is still limited to
                // one line.
                val commonMod = Modifier.fillMaxWidth()
                WarpText(
                    text = location,
                    modifier = commonMod,
                    color = WarpTheme.colors.text.subtle,
                    style = WarpTextStyle.Detail,
                    maxLines = 1
                )

                // This gap is the same `space05` that the expanded single-row spacer adds, which
                // keeps the two layouts the same height.
                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space05))

                WarpText(
                    text = timestamp,
                    color = WarpTheme.colors.text.subtle,
                    style = WarpTextStyle.Detail,
                    maxLines = 1
                )
            }
        }
    }
}
