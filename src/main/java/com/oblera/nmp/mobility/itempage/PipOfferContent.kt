package com.oblera.nmp.mobility.itempage

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.finance.PipOffer

/**
 * A finance partner's offer on the item page: its title and its primary link's text. [onShown]
 * runs once when it is shown, [onClick] when it is tapped.
 */
@Composable
fun PipOffer(offer: PipOffer, onShown: () -> Unit, onClick: () -> Unit) {
    LaunchedEffect(offer) { onShown() }
    NMPTheme {
        Column(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(WarpTheme.dimensions.space2)) {
            WarpText(text = offer.title, style = WarpTextStyle.Title4)
            WarpText(text = offer.primaryButton.text, style = WarpTextStyle.Body)
        }
    }
}
