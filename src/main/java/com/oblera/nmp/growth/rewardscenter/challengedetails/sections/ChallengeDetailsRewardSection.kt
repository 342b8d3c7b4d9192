/*
 * Draws the challenge's rewards as a column of reward rows under an optional title, each row
 * followed by a spacer, and turns taps into requests to open a reward's details.
 */
package com.oblera.nmp.growth.rewardscenter.challengedetails.sections

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.growth.data.ChallengeRewardsSection
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/** The rewards the challenge gives; tapping one that has an id opens its details. */
@Composable
internal fun ChallengeDetailsRewardSection(
    rewardsSection: ChallengeRewardsSection?,
    onShowRewardDetails: (rewardId: String) -> Unit,
) {
    // Nothing is drawn when the response carried no rewards section.
    if (rewardsSection == null) return
    Column {
        // The title's spacer appears only together with the title.
        rewardsSection.title?.let {
            WarpText(text = it, style = WarpTextStyle.Title3)
            Spacer(Modifier.height(WarpTheme.dimensions.space2))
        }
        rewardsSection.rewards.forEach { reward ->
            RewardSection(
                modifier = Modifier.clickable(enabled = reward.rewardId != null) {
                    reward.rewardId?.let(onShowRewardDetails)
                },
                reward = reward,
            )
            Spacer(Modifier.height(WarpTheme.dimensions.space2))
        }
    }
}
