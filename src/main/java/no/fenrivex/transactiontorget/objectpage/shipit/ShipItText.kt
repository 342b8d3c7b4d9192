package no.fenrivex.transactiontorget.objectpage.shipit

import androidx.compose.foundation.focusable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/** The line telling that an ad can be shipped; shown only when visible and shipping is allowed. */
@Composable
fun ShipItText(
    visible: Boolean = true,
    allowTransactionTorget: Boolean = true,
) {
    if (visible && allowTransactionTorget) {
        WarpText(
            text = "Can be shipped",
            modifier = Modifier.focusable(),
            color = WarpTheme.colors.text.positive,
            style = WarpTextStyle.Caption,
            maxLines = 1,
        )
    }
}
