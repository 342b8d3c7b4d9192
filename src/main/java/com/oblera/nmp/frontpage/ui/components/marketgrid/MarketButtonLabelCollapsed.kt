/*
 * Renders a market as a one-line, pill-shaped button that shows the market label and, when the
 * market's showExternalIcon flag is set, a subtle external-link icon after it. A click can come
 * from a touch on the Surface or from the accessibility click action. Either way it sends a
 * MarketClicked navigation event, wrapped in UiEvent, to onUiEvent. The modifier chain sets the
 * Button role and replaces the children's semantics with one description built from the label and
 * icon. The previews render the button at several font scales in light and dark mode, using
 * markets from a preview provider.
 */
package com.oblera.nmp.frontpage.ui.components.marketgrid

import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.oblera.nmp.frontpage.R
import com.oblera.nmp.frontpage.domain.models.marketgrid.Market
import com.oblera.nmp.frontpage.ui.FrontPageNavigation
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
internal fun MarketButtonLabelCollapsed(
    modifier: Modifier,
    market: Market,
    onUiEvent: (uiEvent: UiEvent) -> Unit
) {
    val spacing = WarpTheme.dimensions
    val iconSize = spacing.icon.small
    // The gap between label and icon comes from space1 passed through adaptDpToFontScale; it is
    // only laid out when an icon is shown.
    val adaptedSpace = WarpDimensions.adaptDpToFontScale(spacing.space1)

    // A null label falls back to a fixed placeholder, so the button still renders visible text and
    // gets a non-empty description.
    val label = market.label ?: "Missing market label"
    // A null icon removes the icon and its spacer from the Row and is also passed to the
    // description builder, so the layout and the description stay consistent.
    val icon = if (market.showExternalIcon) WarpIconResources.linkExternal else null

    val contentDescription = buildMarketButtonLabelCollapsedDescription(label, icon)

    // One lambda is shared by the Surface click and the accessibility click action, so both paths
    // emit the same event.
    val onClick = { onUiEvent(UiEvent(FrontPageNavigation.MarketClicked(market))) }
    // Exposes the whole button as a single accessible element with one description and click action
    val semantics = modifier
        .padding(horizontal = WarpDimensions.space05)
        .heightIn(min = WarpDimensions.minimumTouchSize)
        .semantics {
            role = Role.Button
        }
        .clearAndSetSemantics {
            this.contentDescription = contentDescription
            onClick {
                onClick()
                // Returning true reports the accessibility action as handled.
                return@onClick true
            }
        }

    Surface(
        onClick = onClick,
        modifier = semantics,
        shape = WarpTheme.shapes.ellipse,
        color = WarpTheme.colors.surface.elevated200,
        border = BorderStroke(1.dp, WarpTheme.colors.border.default),
    ) {
        Row(
            modifier = Modifier
                .defaultMinSize(minWidth = dimensionResource(R.dimen.market_button_one_line_min_width))
                .padding(horizontal = WarpDimensions.space15),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            WarpText(
                text = label,
                style = WarpTextStyle.DetailStrong,
                maxLines = 1,
                textAlign = TextAlign.Center
            )
            icon?.let {
                Spacer(Modifier.width(adaptedSpace))
                WarpIcon(
                    icon = it,
                    size = iconSize,
                    tint = WarpTheme.colors.icon.subtle
                )
            }
        }
    }
}

/**
 * Font scales from 0.7 to 3 in light mode, and 1 and 2 in dark mode, check that the one-line label
 * and the scaled icon gap still fit.
 */
@Preview(fontScale = 0.7f, group = "Mobile", name = "Font size .7, bright mode", showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 0.8f, group = "Mobile", name = "Font size .8, bright mode", showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 1.0f, group = "Mobile", name = "Font size 1, bright mode", showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 1.1f, group = "Mobile", name = "Font size 1.1, bright mode", showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 2.0f, group = "Mobile", name = "Font size 2, bright mode", showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 3.0f, group = "Mobile", name = "Font size 3, bright mode", showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 1.0f, name = "Font size 1, dark mode", showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 2.0f, name = "Font size 2, dark mode", showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun PreviewMarketButtonLabelCollapsed(
    @PreviewParameter(MarketButtonLabelCollapsedPreviewProvider::class) input: Market
) {
    NMPTheme {
        Surface(
            color = WarpTheme.colors.background.default,
        ) {
            // The empty trailing lambda ignores UiEvents, so clicks in the preview do nothing.
            MarketButtonLabelCollapsed(
                modifier = Modifier,
                market = input
            ) {}
        }
    }
}
