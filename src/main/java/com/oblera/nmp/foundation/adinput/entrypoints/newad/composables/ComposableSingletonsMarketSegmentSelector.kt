/*
 * Supplies four fixed composable pieces as shared lambda values: a left-arrow icon, a sub-category
 * heading, a spacer of size space2 and a close icon. The icon lambdas take no receiver, while the
 * heading and spacer take LazyItemScope so they can be lazy list item content; each val keeps one
 * instance for all uses.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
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

internal object ComposableSingletonsMarketSegmentSelectorKt {
    /**
     * Having no receiver, unlike the list-item lambdas, lets this fit any slot that takes a plain
     * composable.
     */
    val lambda1: @Composable () -> Unit = @Composable {
        WarpIcon(
            icon = WarpResources.icons.arrowLeft,
        )
    }
    val lambda2: @Composable LazyItemScope.() -> Unit = @Composable {
        WarpText(
            text = stringResource(R.string.new_ad_market_sub_category_title),
            modifier = Modifier.padding(WarpTheme.dimensions.space2).fillMaxWidth(),
            style = WarpTextStyle.Title3,
        )
    }
    val lambda3: @Composable LazyItemScope.() -> Unit = @Composable {
        // size sets both width and height to space2, so this item is a square gap.
        Spacer(modifier = Modifier.size(WarpTheme.dimensions.space2))
    }
    val lambda4: @Composable () -> Unit = @Composable {
        WarpIcon(
            icon = WarpResources.icons.close,
        )
    }
}
