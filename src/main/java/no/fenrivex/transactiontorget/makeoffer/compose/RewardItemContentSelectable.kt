/*
 * Renders one selectable reward card per lazy-list index, comparing each reward with the shared
 * selection state to decide whether it is highlighted. Reading that state during composition lets
 * a change in selection recompose the items. The select callback writes into the same state.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.shared.composables.RewardCard

import no.fenrivex.transactiontorget.makeoffer.api.Reward
import no.fenrivex.transactiontorget.makeoffer.data.RewardCenterData

/**
 * Renders a selectable reward card for each item in [items], marking the one in [selectedReward].
 */
class RewardItemContentSelectable(
    private val items: List<Reward>,
    private val selectedReward: MutableState<Reward?>,
    private val rewardCenterData: RewardCenterData,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val reward = items[index]
        // Rewards are matched by id, not by instance. With no selection (null) no card is
        // selected.
        val isSelected = reward.id == selectedReward.value?.id
        val rewardIcon = WarpIconResources.getIconByName(reward.icon.lowercase())
            ?: WarpIconResources.AwardMedal
        // Every selectable card uses this tint whether or not it is selected; only isSelected
        // differs.
        val iconTint = WarpTheme.colors.background.warningHover
        val textContent = SelectedRewardCardContent(reward, isSelected, rewardCenterData)
        // The callback is keyed on the reward, so it is rebuilt when this index shows a different
        // reward and never selects a stale one.
        RewardCard(
            reward = rewardIcon,
            iconTint = iconTint,
            isSelected = isSelected,
            contentSlot = textContent,
            onSelect = remember(reward) { RewardSelectAction(reward, selectedReward) },
        )
    }
}
