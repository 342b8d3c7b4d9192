/*
 * Holds one fixed composable lambda that renders LinearGradientText with the semantic search title
 * string in the Title3 style.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.warp.components.WarpTextStyle

object `ComposableSingletons$LinearGradientTextKt` {

    /**
     * Only text and style are passed; LinearGradientText supplies the rest.
     */
    internal val `lambda$976512177`: @Composable () -> Unit = {
        LinearGradientText(
            text = stringResource(id = R.string.recommerce_semantic_search_title),
            style = WarpTextStyle.Title3,
        )
    }
}
