package no.fenrivex.fashion.composables.screens.empty

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.bapfashion.R

/**
 * Row content for a button. The nested Row sets its own space05 gap and vertical centring, so
 * label and icon line up whatever the enclosing button does. Text and icon use the inverted text
 * colour, so they need a contrasting filled container behind them.
 */
private val filterButtonContent: @Composable RowScope.() -> Unit = {
    Row(
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WarpText(
            text = stringResource(R.string.open_filters),
            style = WarpTextStyle.Title4,
            color = WarpTheme.colors.text.inverted,
        )
        WarpIcon(
            icon = WarpResources.icons.filter,
            tint = WarpTheme.colors.text.inverted,
        )
    }
}

private val scrollToTopButtonContent: @Composable RowScope.() -> Unit = {
    WarpText(
        text = stringResource(R.string.scroll_to_top),
        style = WarpTextStyle.Title4,
        color = WarpTheme.colors.text.inverted,
    )
}

private val tryAgainButtonContent: @Composable RowScope.() -> Unit = {
    WarpText(
        text = stringResource(R.string.try_again),
        style = WarpTextStyle.Title4,
        color = WarpTheme.colors.text.inverted,
    )
}
