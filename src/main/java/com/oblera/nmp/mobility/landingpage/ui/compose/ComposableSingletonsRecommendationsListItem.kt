/*
 * Holds two lambdas. The first renders RecommendationsListItem for a fixed MobilityRecommendation
 * with a callback that does nothing. The second passes the first lambda as the content of
 * NMPTheme, so the same item is drawn inside the theme.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose

import androidx.compose.runtime.Composable
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityRecommendation
import com.oblera.nmp.warp.NMPTheme

// Preview content for RecommendationsListItem, wrapped in the app theme.
internal object `ComposableSingletons$RecommendationsListItemKt` {
  /**
   * The first argument is the Int 123. The remaining arguments are strings, with a long title and
   * a slash-separated subtitle, and the last argument is null.
   */
  internal var `lambda$-1026857383`: @Composable () -> Unit = {
    RecommendationsListItem(
      recommendation = MobilityRecommendation(
        123,
        "Audi Q5 very long text designed by pro designer",
        "2013 / 12334 / Automat",
        "CAR",
        "12345",
        "https",
        null
      ),
      onSelectListId = {}
    )
  }
    private set

  /**
   * The first property is passed as the content itself, not wrapped in another lambda.
   */
  internal var `lambda$296107167`: @Composable () -> Unit = {
    NMPTheme(content = `lambda$-1026857383`)
  }
    private set
}
