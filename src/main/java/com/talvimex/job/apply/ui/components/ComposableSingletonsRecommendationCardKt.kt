/*
 * Builds preview content for RecommendationCard. One lambda renders a card from a fixed sample
 * model inside 32 dp of padding. The other lambda wraps the first in FinnTheme so the card is
 * drawn with that theme applied.
 */
package com.talvimex.job.apply.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblera.nmp.job.shared.data.model.RecommendationCardModel
import theme.FinnTheme

object `ComposableSingletons$RecommendationCardKt` {
  /**
   * Preview content: a sample recommendation card inside a padded box.
   */
  internal val `lambda$1802299558`: @Composable () -> Unit = {
    Box(modifier = Modifier.padding(32.dp)) {
      // The onClick handler is empty, so tapping the card in the preview has no effect.
      RecommendationCard(
          model = RecommendationCardModel(
              1L,
              "Senior Software Engineer",
              "Finn.no",
              "Oslo \u2022 1 day ago",
              null
          ),
          onClick = {}
      )
    }
  }

  /**
   * FinnTheme wrapper for the preview
   */
  internal val `lambda$861712223`: @Composable () -> Unit = {
    FinnTheme { `lambda$1802299558`() }
  }
}
