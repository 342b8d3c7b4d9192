/*
 * Holds one composable lambda that shows the banner's search placeholder string as single-line
 * body text in the default text colour. The text is indented from the start edge by the theme's
 * space1 dimension.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

internal object `ComposableSingletons$RelatedSearchesBannerKt` {
    /**
     * maxLines = 1 keeps the placeholder on one line whatever width the caller gives it.
     */
    internal val `lambda$1710004671`: @Composable () -> Unit = {
        WarpText(
            text = stringResource(id = R.string.recommerce_semantic_search_banner_search_placeholder),
            modifier = Modifier.padding(start = WarpTheme.dimensions.space1),
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.Body,
            maxLines = 1
        )
    }
}
