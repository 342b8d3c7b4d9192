/*
 * Holds one fixed composable lambda that renders CallToActionText with the generic card button
 * string, the strong caption style and the theme's link text colour.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

object `ComposableSingletons$CallToActionTextKt` {

    /**
     * The label is looked up with stringResource while composing, so it follows the current locale
     * and configuration.
     */
    internal val `lambda$-1084322947`: @Composable () -> Unit = {
        CallToActionText(
            text = stringResource(
                id = R.string.recommerce_semantic_search_generic_card_button,
            ),
            style = WarpTextStyle.CaptionStrong,
            color = WarpTheme.colors.text.link,
        )
    }
}
