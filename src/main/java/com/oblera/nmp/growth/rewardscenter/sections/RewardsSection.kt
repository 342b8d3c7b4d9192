/*
 * Renders the rewards block: a heading row with an optional quiet button, then either an
 * empty-state message or one card per reward. Nothing wraps these pieces in a container, so they
 * are placed straight into whatever layout the caller provides, and their stacking depends on that
 * layout.
 */
package com.oblera.nmp.growth.rewardscenter.sections

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics

import com.oblera.nmp.growth.data.RewardsSection
import com.oblera.nmp.growth.navigation.GrowthScreens
import com.oblera.nmp.growth.rewardscenter.rewardsoverview.RewardCard
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.navigation.navigator

@Composable
fun RewardsSection(
  data: RewardsSection,
  onRewardClick: (String) -> Unit,
) {
  val context = LocalContext.current

  Spacer(Modifier.height(WarpTheme.dimensions.space3))

  Row(verticalAlignment = Alignment.CenterVertically) {
    WarpText(
      text = data.title,
      modifier = Modifier.semantics { heading() },
      style = WarpTextStyle.Title3,
    )

    // The weighted spacer takes up all leftover row width and pushes the button to the trailing
    // edge. Weight is available here because this code runs inside the Row's scope.
    Spacer(modifier = Modifier.weight(1f))

    // A null action shows no button. The label comes from the action, but every click opens the
    // fixed rewards overview screen, whatever the action holds.
    when (val action = data.action) {
      null -> {
        // no-op
      }
      else ->
        WarpButton(
          text = action.text,
          onClick = { context.navigator.set(context, GrowthScreens.RewardsOverview) },
          style = WarpButtonStyle.Quiet,
        )
    }
  }

  // The empty state is only shown when there are no rewards to list
  if (data.rewards.isNullOrEmpty() && data.emptyState != null) {
    Spacer(Modifier.height(WarpTheme.dimensions.space1))
    TabEmptyState(data.emptyState, null)
  }

  // An empty list draws nothing here, so with no emptyState as well the section ends after the
  // heading row. Each card has its own space1 gap above it and reports taps through onRewardClick.
  when (val rewards = data.rewards) {
    null -> {}
    else ->
      rewards.forEach {
        Spacer(Modifier.height(WarpTheme.dimensions.space1))
        RewardCard(it, onRewardClick)
      }
  }
}
