/*
 * Two composable lambdas are created once as object properties, so each use gets the same
 * instance: a back-arrow icon tinted with the theme's default icon color, and a spacer of the
 * theme's space3 height.
 */
package com.oblera.nmp.growth.rewardscenter.rewardsoverview

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.dna.R

// Shared composable lambdas used by the rewards overview screen.
internal object ComposableSingletonsRewardsOverviewScreenKt {
  
  /**
   * The content description is a string resource, so screen readers announce a back action.
   */
  val navigationIcon: @Composable () -> Unit = { 
    Icon(
      painter = painterResource(R.drawable.ic_arrow_back_primary_24dp), 
      contentDescription = stringResource(R.string.back), 
      tint = WarpTheme.colors.icon.default
    )
  }
  
  /**
   * The LazyItemScope receiver lets this lambda be passed directly as the content of a lazy list
   * item.
   */
  val headerSpacer: @Composable LazyItemScope.() -> Unit = { 
    Spacer(modifier = Modifier.height(
      height = WarpTheme.dimensions.space3
    ))
  }
}
