/*
 * Renders a rewards-centre section listing trending items: a header with the title, an optional
 * time-frame badge and an optional caption, followed by a bordered column of ranked rows.
 * TrendingItems builds the header and the rows, and hands TimeFrame the badge. TimeFrame holds its
 * own remembered CalloutState, which a tap on the badge opens and the callout's dismiss flips.
 * Each row's button passes the whole TrendingItem up through onButtonClick, so the caller decides
 * what the action does. The preview functions send a two-item sample through the same path under
 * light, dark and enlarged font settings.
 */
package com.oblera.nmp.growth.rewardscenter.sections

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.growth.R
import com.oblera.nmp.growth.data.TimeFrame
import com.oblera.nmp.growth.data.TrendingItem
import com.oblera.nmp.growth.data.TrendingItemsSection
import com.oblera.nmp.growth.util.compose.getButtonStyle
import com.oblera.nmp.growth.util.compose.sizeWithFontAdjustment
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.CalloutSize
import com.oblera.nmp.warp.components.CalloutState
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpCallout
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.utils.Edge
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * TrendingItems emits its spacers, header row, caption and list straight into the caller's layout
 * without a container of its own, so the caller decides how they stack; the preview places them in
 * a Column.
 */
@Composable
internal fun TrendingItems(trendingItemsSection: TrendingItemsSection, onButtonClick: (TrendingItem) -> Unit) {
    Spacer(Modifier.height(WarpTheme.dimensions.space3))
    // The title has weight 1f, so it is measured after the badge and takes the width left over. A
    // long title therefore wraps, while the badge keeps its size at the trailing edge.
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        WarpText(
            style = WarpTextStyle.Title3,
            text = trendingItemsSection.title,
            modifier = Modifier
                .semantics { heading() }
                .weight(1f),
        )
        // When timeFrame is null, the title alone fills the row.
        trendingItemsSection.timeFrame?.let { timeFrame ->
            TimeFrame(timeFrame)
        }
    }

    // A null caption is skipped entirely, and the two spacers then sit around the header alone.
    trendingItemsSection.text?.let { text ->
        WarpText(
            style = WarpTextStyle.Caption,
            text = text,
            modifier = Modifier
                .padding(top = WarpTheme.dimensions.space1),
        )
    }
    Spacer(Modifier.height(WarpTheme.dimensions.space15))
    Column(
        modifier = Modifier
            .border(
                shape = WarpTheme.shapes.roundedMedium,
                color = WarpTheme.colors.border.default,
                width = WarpTheme.dimensions.borderWidth1,
            )
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null list leaves only the empty bordered box. The forEachIndexed position is used only
        // for the divider check; the number shown comes from trendingItem.index, so the two can
        // differ (position 0 shows "1." in the preview). Each row merges its descendants'
        // semantics, so accessibility services read the number, name and chevron description
        // together.
        trendingItemsSection.trendingItems?.forEachIndexed { index, trendingItem ->
            Row(
                modifier = Modifier
                    .padding(
                        horizontal = WarpTheme.dimensions.space3,
                        vertical = WarpTheme.dimensions.space15,
                    )
                    .semantics(mergeDescendants = true) {},
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The number is written with a trailing dot, for example index 2 shows "2.".
                WarpText(style = WarpTextStyle.BodyStrong, text = "${trendingItem.index}.")
                WarpText(
                    style = WarpTextStyle.BodyStrong,
                    text = trendingItem.name,
                    modifier = Modifier.padding(
                        start = WarpTheme.dimensions.space1,
                        end = WarpTheme.dimensions.space05,
                    ),
                )
                // Only UP and DOWN draw a chevron, tinted with the positive and negative icon
                // colours. Any other value takes the else branch and reserves no space, so the
                // name runs straight into the spacer.
                when (trendingItem.rankChangeIndicator) {
                    TrendingItem.RankChangeIndicator.UP -> {
                        WarpIcon(
                            icon = WarpIconResource(
                                ImageVector.vectorResource(R.drawable.ic_chevron_double_up),
                                stringResource(R.string.chevron_double_up_icon_desc),
                            ),
                            size = WarpTheme.dimensions.icon.small.sizeWithFontAdjustment(WarpTheme.dimensions.icon.large),
                            tint = WarpTheme.colors.icon.positive,
                        )
                    }
                    TrendingItem.RankChangeIndicator.DOWN -> {
                        WarpIcon(
                            icon = WarpIconResource(
                                ImageVector.vectorResource(R.drawable.ic_chevron_double_down),
                                stringResource(R.string.chevron_double_down_icon_desc),
                            ),
                            size = WarpTheme.dimensions.icon.small.sizeWithFontAdjustment(WarpTheme.dimensions.icon.large),
                            tint = WarpTheme.colors.icon.negative,
                        )
                    }
                    else -> {}
                }
                // This weighted spacer absorbs the leftover width, which keeps every row's button
                // at the trailing edge whatever the length of the name.
                Spacer(modifier = Modifier.weight(1f))
                // The click hands back the full item rather than only its action, so the callback
                // can use the name or the index as well.
                WarpButton(
                    text = trendingItem.action.text,
                    onClick = { onButtonClick(trendingItem) },

                    style = getButtonStyle(trendingItem.action.type),
                )
            }
            // Dividers go only between rows. With two items (lastIndex 1), only position 0 gets
            // one, and a single-item list gets none.
            if (index != trendingItemsSection.trendingItems.lastIndex) {
                HorizontalDivider(
                    color = WarpTheme.colors.border.default,
                    thickness = WarpTheme.dimensions.borderWidth1,
                )
            }
        }
    }
}

/**
 * TimeFrame shows optional text plus an info icon, and the tooltip appears in a small trailing
 * callout.
 */
@Composable
fun TimeFrame(timeFrame: TimeFrame) {
    // remember keeps the callout state across recompositions, starting hidden. The state resets
    // when TimeFrame leaves the composition.
    val calloutState = remember { CalloutState(false) }
    // Dismissing the callout flips the visibility flag rather than setting it to a fixed value.
    WarpCallout(
        text = timeFrame.tooltip,
        state = calloutState,
        size = CalloutSize.Small,
        edge = Edge.Trailing,
        closable = true,
        onDismiss = { calloutState.visible = !calloutState.visible },
    ) {
        Row(
            modifier = Modifier
                .clickable {
                    // A tap always sets the flag to true rather than toggling it, so repeated taps
                    // keep the callout open.
                    calloutState.visible = true
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Without text, the info icon is the only tap target.
            timeFrame.text?.let { text ->
                WarpText(
                    style = WarpTextStyle.BodyStrong,
                    text = text,
                    modifier = Modifier.padding(end = WarpTheme.dimensions.space05),
                )
            }
            // The info icon is drawn without an explicit tint, unlike the chevrons.
            WarpIcon(
                icon = WarpIconResources.info,
                size = WarpTheme.dimensions.icon.small.sizeWithFontAdjustment(WarpTheme.dimensions.icon.large),
            )
        }
    }
}

/**
 * The four previews cover light mode, night mode, and 1.5x and 2x font scales, which test title
 * wrapping and the font-adjusted icon sizes.
 */
@Preview(showBackground = true)
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 1.5f, showBackground = true)
@Preview(fontScale = 2.0f, showBackground = true)
@Composable
fun TrendingItemSectionPreview() {
    NMPTheme {
        previewContent()
    }
}

/** The trending list of the previews, as the rewards centre shows it. */
@Composable
private fun previewContent() {
    // Padding comes before background in the modifier chain, so the background fills only the
    // inner, padded area.
    Column(
        modifier = Modifier.padding(WarpTheme.dimensions.space2).background(WarpTheme.colors.background.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The sample's two items cover both chevron directions and produce exactly one divider.
        TrendingItems(
            trendingItemsSection =
                TrendingItemsSection(
                    title = "Trending",
                    timeFrame = TimeFrame(text = "This week", tooltip = "Ranked by this week's searches"),
                    text = "What others look for",
                    trendingItems =
                        listOf(
                            TrendingItem(1, "Bicycle", TrendingItem.RankChangeIndicator.UP, com.oblera.nmp.growth.data.Action(text = "Sell")),
                            TrendingItem(2, "Sofa", TrendingItem.RankChangeIndicator.DOWN, com.oblera.nmp.growth.data.Action(text = "Sell")),
                        ),
                ),
            onButtonClick = {},
        )
    }
}
