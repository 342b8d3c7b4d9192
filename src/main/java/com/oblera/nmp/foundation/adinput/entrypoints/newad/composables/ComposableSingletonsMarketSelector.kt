/*
 * Keeps two shared composable values: a left-arrow icon with no receiver, and a category heading
 * with a LazyItemScope receiver for use as lazy list item content. The heading uses the same
 * Title3 style, space2 padding and full width as the other selectors' headings.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.foundation.adinput.entrypoints.R
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme

internal object ComposableSingletonsMarketSelectorKt {
    val lambda1: @Composable () -> Unit = @Composable {
        WarpIcon(
            icon = WarpResources.icons.arrowLeft,
        )
    }
    val lambda2: @Composable LazyItemScope.() -> Unit = @Composable {
        // The text is looked up with stringResource, so it follows the current configuration's
        // language.
        WarpText(
            text = stringResource(R.string.new_ad_market_category_title),
            modifier = Modifier.padding(WarpTheme.dimensions.space2).fillMaxWidth(),
            style = WarpTextStyle.Title3,
        )
    }
}
