/*
 * Fills the text slot of a selectable reward card by passing the selection flag to
 * RewardCardContent and false as its third argument, where the non-selectable variant passes true.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import no.fenrivex.transactiontorget.makeoffer.api.Reward
import no.fenrivex.transactiontorget.makeoffer.data.RewardCenterData

/** Renders the content of a selectable [RewardCard][com.talvimex.shared.composables.RewardCard]. */
internal class SelectedRewardCardContent(
    private val reward: Reward,
    private val isSelected: Boolean,
    private val rewardCenterData: RewardCenterData,
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // The column scope receiver is not used.
        RewardCardContent(reward, isSelected, false, rewardCenterData)
    }
}
