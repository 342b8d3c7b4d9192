/*
 * Holds two shared composable lambdas that lay out reward UI in columns. One wraps RewardsCenter
 * filled from RewardCenterPreviewData.sample() with two no-op callbacks. The other stacks three
 * RewardBanner variants. Both columns put the theme's space4 gap between their children.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

@Suppress("detekt")
internal object `ComposableSingletons$RewardViewKt` {
    /**
     * Children align to the start edge, and no padding is applied here, unlike the banner column,
     * which adds space2 on every side.
     */
    internal val `lambda$_331101534`: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.spacedBy(space = WarpTheme.dimensions.space4),
            horizontalAlignment = Alignment.Start,
        ) {
            RewardsCenter(
                RewardCenterPreviewData.sample(),
                {},
                {},
            )
        }
    }

    // Banner in its empty, available and applied states
    internal val `lambda$_1973081916`: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(all = WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.spacedBy(space = WarpTheme.dimensions.space4),
        ) {
            // This is the only banner with success set to false. All three share the ticket icon,
            // the View label and a no-op click.
            RewardBanner(
                title = "No available rewards",
                icon = WarpIconResources.ticket,
                buttonLabel = "View",
                success = false,
                onClick = {},
            )
            // Differs from the first banner only in its title and in success being true.
            RewardBanner(
                title = "You have an applicable reward",
                icon = WarpIconResources.ticket,
                buttonLabel = "View",
                success = true,
                onClick = {},
            )
            // Only this banner passes a description and loading, so it shows loading together with
            // success.
            RewardBanner(
                title = "Reward applied",
                description = "Free shipping",
                icon = WarpIconResources.ticket,
                buttonLabel = "View",
                loading = true,
                success = true,
                onClick = {},
            )
        }
    }
}
