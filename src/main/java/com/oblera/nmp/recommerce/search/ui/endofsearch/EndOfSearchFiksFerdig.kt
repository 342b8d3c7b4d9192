package com.oblera.nmp.recommerce.search.ui.endofsearch

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The heading over the shipped-items feed that follows a recommerce result list's last result (written from the
 * result list's action helper): its title and a button to the feed's own search.
 */
@Composable
fun EndOfSearchFiksFerdigHeaderComposable(onHeaderClicked: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2)) {
        WarpText(stringResource(R.string.recommerce_end_of_search_feed_heading), style = WarpTextStyle.Title3)
        WarpButton(
            text = stringResource(R.string.recommerce_end_of_search_feed_button),
            onClick = onHeaderClicked,
            style = WarpButtonStyle.Quiet,
        )
    }
}

/** The button under that feed, to the feed's own search. */
@Composable
fun EndOfSearchFiksFerdigFooterComposable(onFooterClicked: () -> Unit) {
    WarpButton(
        text = stringResource(R.string.recommerce_end_of_search_footer_button),
        onClick = onFooterClicked,
        modifier = Modifier.padding(WarpTheme.dimensions.space2),
        style = WarpButtonStyle.Secondary,
        fullWidth = true,
    )
}
