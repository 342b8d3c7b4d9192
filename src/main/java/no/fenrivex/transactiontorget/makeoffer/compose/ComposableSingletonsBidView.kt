/*
 * Holds one composable lambda that shows the brand's default currency symbol string resource in
 * the Title2 text style. Because it is a val on an object, every reference reads the same lambda
 * instance.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import no.fenrivex.formatting.R

@Suppress("detekt")
internal object `ComposableSingletons$BidViewKt` {
    // Currency symbol shown next to the bid amount
    internal val `lambda$_2008424352`: @Composable () -> Unit = {
        WarpText(
            text = stringResource(R.string.currency_symbol_brand_default),
            style = WarpTextStyle.Title2,
        )
    }
}
