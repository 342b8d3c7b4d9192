/*
 * Renders one non-selectable reward card per lazy-list index, with the icon shown in the theme's
 * disabled tint and the text coming from UnselectedRewardCardContent. Selection is fixed at false
 * and the select callback is a no-op, so taps change nothing.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.shared.composables.RewardCard

import no.fenrivex.transactiontorget.makeoffer.api.Reward
import no.fenrivex.transactiontorget.makeoffer.data.RewardCenterData

/**
 * Renders a non-selectable reward card with a disabled icon tint for each item in [items].
 */
class RewardItemContentPlain(
    private val items: List<Reward>,
    private val rewardCenterData: RewardCenterData,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // The index must lie within items, or this lookup throws.
        val reward = items[index]
        // The icon name is lowercased before lookup, and an unknown name falls back to the medal
        // icon.
        val rewardIcon = WarpIconResources.getIconByName(reward.icon.lowercase())
            ?: WarpIconResources.AwardMedal
        val iconTint = WarpTheme.colors.icon.disabled
        val textContent = UnselectedRewardCardContent(reward, rewardCenterData)
        // The no-op callback is remembered without keys, so every recomposition passes the same
        // instance.
        RewardCard(
            reward = rewardIcon,
            iconTint = iconTint,
            isSelected = false,
            contentSlot = textContent,
            onSelect = remember { RewardNoOpAction }
        )
    }
}
