package com.oblera.nmp.realestate.itempage.bid

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import no.fenrivex.realestate.R
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions

/** An ad's electronic bidding: where a bid is given ([bidUrl]) and, when the ad links it, the page about bidding ([infoUrl]). */
@Immutable
data class BidUI(val bidUrl: String, val infoUrl: String?)

/** The bidding section: its heading, the button that opens the bidding ([openBidUrl]) and the link about bidding ([openBidInfoUrl]). */
@Composable
fun Bidding(
    modifier: Modifier = Modifier,
    bid: BidUI,
    openBidUrl: (String) -> Unit,
    openBidInfoUrl: (String) -> Unit,
) {
    Column(modifier = modifier) {
        WarpText(text = stringResource(R.string.realestate_bidding_title), style = WarpTextStyle.Title3)
        WarpButton(
            modifier = Modifier.padding(top = WarpDimensions.space1).fillMaxWidth(),
            text = stringResource(R.string.realestate_bidding_button),
            onClick = { openBidUrl(bid.bidUrl) },
            style = WarpButtonStyle.Primary,
        )
        bid.infoUrl?.let { url ->
            WarpButton(
                modifier = Modifier.padding(top = WarpDimensions.space1).fillMaxWidth(),
                text = stringResource(R.string.realestate_bidding_info),
                onClick = { openBidInfoUrl(url) },
                style = WarpButtonStyle.Utility,
            )
        }
    }
}
