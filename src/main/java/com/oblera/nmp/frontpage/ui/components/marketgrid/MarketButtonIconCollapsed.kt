/*
 * Renders a market as a pill-shaped, outlined, clickable surface with the market illustration, a
 * one-line label and, when the market asks for it, an external-link icon, all in one horizontal
 * row. Tapping it, by touch or through the accessibility click action, posts a MarketClicked
 * navigation event wrapping the market to the caller's onUiEvent callback. The accessibility
 * description is built from the same label, illustration and external icon that are drawn, and it
 * replaces the children's own semantics. A preview renders the button at font scales from 0.7 to 3
 * in light mode and at two scales in dark mode.
 */
package com.oblera.nmp.frontpage.ui.components.marketgrid

import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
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
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Button rendering a market that lays out the market illustration and the market label in a row
 * which are stacked horizontally.
 *
 * A market button is a button allowing the user to navigate to that market. This can either be
 * showing an in-app page or an external link.
 *
 * This variant shows the market label on a single line.
 *
 * @param modifier [Modifier] for the outlined card
 * @param market [Market] to render in the outlined card
 * @param onUiEvent [UiEvent] to post the navigation action to
 */
@Composable
internal fun MarketButtonIconCollapsed(
    modifier: Modifier,
    market: Market,
    onUiEvent: (UiEvent) -> Unit,
) {
    // Used only for the optional external-link icon, not for the market illustration.
    val iconSize = WarpTheme.dimensions.icon.small
    val marketIconHeight = dimensionResource(id = R.dimen.market_button_icon_small_height)
    // A null label falls back to a fixed placeholder, so both the visible text and the spoken
    // description always have text.
    val label = market.label ?: "Missing market label"
    // One nullable value drives both the drawn icon and the description, so a screen reader
    // mentions the external link only when it is shown.
    val externalMarketButtonIcon: WarpIconResource? =
        if (market.showExternalIcon) WarpIconResources.linkExternal else null
    val accessibilityLabel = buildMarketButtonIconDescription(label, market.illustration, externalMarketButtonIcon)
    // Shared by the Surface click and the semantics click action, so both paths post the same
    // event.
    val onClick: () -> Unit = { onUiEvent(UiEvent(FrontPageNavigation.MarketClicked(market))) }

    // The minimum height keeps a full touch target even at small font scales such as 0.7.
    Surface(
        onClick = onClick,
        modifier = modifier
            .padding(horizontal = WarpDimensions.space05)
            .heightIn(min = WarpDimensions.minimumTouchSize)
            .semantics {
                // Set before the clearing modifier, so the button role stays on this node.
                role = Role.Button
            }.clearAndSetSemantics {
                contentDescription = accessibilityLabel
                // Returning true reports the accessibility click as handled.
                onClick { onClick(); true }
            },
        shape = WarpTheme.shapes.ellipse,
        color = WarpTheme.colors.surface.elevated200,
        border = BorderStroke(1.dp, WarpTheme.colors.border.default),
    ) {
        // The minimum width stops a short label from shrinking the button below the one-line width
        // resource.
        Row(
            modifier = Modifier
                .defaultMinSize(
                    minWidth = dimensionResource(id = R.dimen.market_button_one_line_min_width),
                )
                .padding(horizontal = WarpDimensions.space15),
            horizontalArrangement = Arrangement.spacedBy(WarpDimensions.space05),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The illustration is drawn at the small market icon height instead of the generic
            // icon size.
            MarketMainIllustration(
                market.illustration,
                marketIconHeight,
                false,
            )

            // Limited to a single line, which is what makes this the collapsed variant.
            WarpText(
                text = label,
                modifier = Modifier.padding(vertical = WarpTheme.dimensions.space1),
                maxLines = 1,
                style = WarpTextStyle.CaptionStrong,
            )

            // Composed only when the market asks for the external icon; otherwise the row holds
            // just the illustration and label.
            externalMarketButtonIcon?.let { externalIcon ->
                WarpIcon(
                    icon = externalIcon,
                    size = iconSize,
                    tint = WarpTheme.colors.icon.default,
                )
            }
        }
    }
}

/**
 * Each annotation produces one preview, and the provider supplies the markets shown in each.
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
fun PreviewMarketButtonIconCollapsed(
    @PreviewParameter(MarketButtonIconCollapsedPreviewProvider::class) input: Market,
) {
    NMPTheme {
        Surface(color = WarpTheme.colors.background.default) {
            // The empty event lambda drops clicks, since the preview has nothing to navigate to.
            MarketButtonIconCollapsed(modifier = Modifier, market = input) {}
        }
    }
}
