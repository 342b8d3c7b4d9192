/*
 * Fills the text slot of a non-selectable reward card by calling RewardCardContent with selection
 * fixed at false and the third argument true, the reverse of the selectable variant.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import no.fenrivex.transactiontorget.makeoffer.api.Reward
import no.fenrivex.transactiontorget.makeoffer.data.RewardCenterData

/** Renders the content of a non-selectable [RewardCard][com.talvimex.shared.composables.RewardCard]. */
internal class UnselectedRewardCardContent(
    private val reward: Reward,
    private val rewardCenterData: RewardCenterData,
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // The arguments are positional, so their order must follow RewardCardContent's parameter
        // order.
        RewardCardContent(
            reward,
            false,
            true,
            rewardCenterData,
        )
    }
}
