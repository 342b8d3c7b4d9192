/*
 * Draws one reward as a shared RewardCard, choosing the icon from the reward's icon name and its
 * color from the reward's status. The card then shows whichever of the title, secondary text, text
 * and action are present. The card and its action share one click handler that passes on the
 * reward id, so tapping a reward with no id does nothing.
 */
package com.oblera.nmp.growth.rewardscenter.rewardsoverview

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.oblera.nmp.growth.data.ActionType
import com.oblera.nmp.growth.data.Reward
import com.oblera.nmp.growth.data.RewardStatus
import com.oblera.nmp.growth.util.compose.getButtonStyle
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.shared.composables.RewardCard

@Composable
internal fun RewardCard(
    reward: Reward,
    onRewardClick: (String) -> Unit
) {
  // The handler is remembered per reward and per callback, so it stays the same across
  // recompositions; when rewardId is null, the click is dropped.
  val onClick: () -> Unit = remember(reward, onRewardClick) {
    {
      reward.rewardId?.let { onRewardClick(it) }
    }
  }

  // The name is lowercased before lookup, so "Trophy" and "trophy" find the same icon; a null name
  // or a null lookup result falls back to awardMedal.
  val iconResource = (reward.icon?.lowercase())?.let { WarpIconResources.getIconByName(it) }
      ?: WarpIconResources.awardMedal

  // NOT_CREATED and EXPIRED look disabled and USED looks positive; any other status gets the
  // warning color.
  val iconColor = when (reward.status) {
    RewardStatus.NOT_CREATED, RewardStatus.EXPIRED -> WarpTheme.colors.icon.disabled
    RewardStatus.USED -> WarpTheme.colors.icon.positive
    else -> WarpTheme.colors.icon.warning
  }

  val elevation = WarpTheme.dimensions.shadowSmall

  RewardCard(
      iconResource = iconResource,
      iconColor = iconColor,
      elevation = elevation,
      content = {
        reward.title?.let {
          WarpText(
              text = it,
              style = WarpTextStyle.BodyStrong
          )
        }
        reward.secondaryText?.let {
          // Both captions are capped at five lines and spaced below the title by space05 and
          // space1.
          WarpText(
              text = it,
              modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
              style = WarpTextStyle.Caption,
              maxLines = 5
          )
        }
        reward.text?.let {
          WarpText(
              text = it,
              modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
              style = WarpTextStyle.Caption,
              maxLines = 5
          )
        }
        reward.action?.let { action ->
          if (action.type == ActionType.QUIET) {
            // QUIET actions show as link-colored clickable text; any other type becomes a button
            // styled from its type.
            WarpText(
                text = action.text,
                modifier = Modifier
                    .padding(top = WarpTheme.dimensions.space1)
                    .clickable { onClick() },
                color = WarpTheme.colors.text.link,
                style = WarpTextStyle.BodyStrong
            )
          } else {
            WarpButton(
                text = action.text,
                onClick = { onClick() },
                modifier = Modifier.padding(start = WarpTheme.dimensions.space1),
                style = getButtonStyle(action.type)
            )
          }
        }
      },
      onClick = onClick
  )
}
