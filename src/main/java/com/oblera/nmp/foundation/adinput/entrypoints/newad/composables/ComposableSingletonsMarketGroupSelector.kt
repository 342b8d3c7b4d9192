/*
 * Provides two ready-made list headings as shared lambda values, one for the drafts section and
 * one for the market groups section. Each has a LazyItemScope receiver so it can serve as lazy
 * list item content, and as a val on an object it is the same instance on every use.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.foundation.adinput.entrypoints.R
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

internal object ComposableSingletonsMarketGroupSelectorKt {
    val lambda1: @Composable LazyItemScope.() -> Unit = @Composable {
        // Padding is applied before fillMaxWidth, so the text fills the width left inside the
        // space2 margin.
        WarpText(
            text = stringResource(R.string.new_ad_drafts_title),
            modifier = Modifier.padding(WarpTheme.dimensions.space2).fillMaxWidth(),
            style = WarpTextStyle.Title3,
        )
    }
    val lambda2: @Composable LazyItemScope.() -> Unit = @Composable {
        WarpText(
            text = stringResource(R.string.new_ad_market_groups_title),
            modifier = Modifier.padding(WarpTheme.dimensions.space2).fillMaxWidth(),
            style = WarpTextStyle.Title3,
        )
    }
}
