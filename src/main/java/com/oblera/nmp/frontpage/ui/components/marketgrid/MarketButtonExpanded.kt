/*
 * Draws one market in the grid's expanded form: a bordered, elevated surface with the market's
 * illustration above a centered label. A touch tap and an accessibility click both send the same
 * UiEvent, which carries only a MarketClicked navigation for the market. The semantics of the
 * children are replaced, so a screen reader reads one description built from the label, the
 * illustration and the optional external-link icon.
 */
package com.oblera.nmp.frontpage.ui.components.marketgrid

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.oblera.nmp.frontpage.R
import com.oblera.nmp.frontpage.domain.models.marketgrid.Market
import com.oblera.nmp.frontpage.ui.FrontPageNavigation
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/** The expanded market button: the market's illustration above its label, one accessible button. */
@Composable
internal fun MarketButtonExpanded(
    modifier: Modifier,
    market: Market,
    onUiEvent: (UiEvent) -> Unit,
) {
    // A null label still renders, and this fallback text is both drawn and spoken.
    val label = market.label ?: "Missing market label"
    // Here the icon is used only to build the spoken description. It is set only when the market
    // is flagged to open outside the app.
    val icon = if (market.showExternalIcon) WarpIconResources.linkExternal else null
    val description = buildMarketButtonExpandedDescription(label, market.illustration, icon)
    // The Surface and the semantics action share one lambda, so touch and accessibility clicks
    // produce the same event.
    val onClick: () -> Unit = { onUiEvent(UiEvent(FrontPageNavigation.MarketClicked(market))) }
    Surface(
        onClick = onClick,
        modifier = modifier
            .padding(horizontal = WarpDimensions.space05)
            .semantics { role = Role.Button }
            .clearAndSetSemantics {
                // clearAndSetSemantics discards the label's and the illustration's own semantics,
                // so the button is read once as this description rather than part by part.
                contentDescription = description
                // Returning true tells the accessibility service that the click was handled.
                onClick { onClick(); true }
            },
        shape = WarpTheme.shapes.roundedMedium,
        color = WarpTheme.colors.surface.elevated200,
        border = BorderStroke(1.dp, WarpTheme.colors.border.default),
    ) {
        Column(
            modifier = Modifier.padding(WarpDimensions.space1),
            verticalArrangement = Arrangement.spacedBy(WarpDimensions.space05),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The illustration is sized by the large market-icon height dimension.
            MarketMainIllustration(market.illustration, dimensionResource(id = R.dimen.market_button_icon_large_height), false)
            // Long labels wrap to at most two centered lines.
            WarpText(text = label, style = WarpTextStyle.DetailStrong, maxLines = 2, textAlign = TextAlign.Center)
        }
    }
}
