/*
 * Holds three fixed composable lambdas as fields of a single object. Each one is created once and
 * the same instance is returned on every read. They are a vertical gap for a lazy list item, a
 * small plus icon and a small close icon for a row.
 */
package com.oblera.nmp.growth.rewardscenter.rewardsoverview.rewarddetails

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
object ComposableSingletonsRewardDetails {
    /**
     * Runs in a lazy list item scope and emits only a spacer that is space8 high, so it adds
     * vertical gap with no content.
     */
    internal val `lambda$1195306357`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space8))
    }

    /**
     * Has no receiver, so it fits any plain composable slot.
     */
    internal val `lambda$714489215`: @Composable (() -> Unit) = {
        WarpIcon(icon = WarpIconResources.plus, size = WarpTheme.dimensions.icon.small)
    }

    /**
     * The RowScope receiver means it can only be invoked inside a row scope. It uses the same
     * small icon size as the plus icon.
     */
    internal val `lambda$-2040125244`: @Composable RowScope.() -> Unit =
        {
            WarpIcon(
                icon = WarpIconResources.close,
                size = WarpTheme.dimensions.icon.small,
            )
        }
}
