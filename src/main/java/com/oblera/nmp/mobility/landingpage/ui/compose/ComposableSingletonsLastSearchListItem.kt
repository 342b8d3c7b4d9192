package com.oblera.nmp.mobility.landingpage.ui.compose

import androidx.compose.runtime.Composable
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityLastSearch

// Preview content for LastSearchListItem.
internal object `ComposableSingletons$LastSearchListItemKt` {
  /**
   * ridesCount is given as the number 1000, not as preformatted text like ridesText elsewhere.
   */
  internal var `lambda$-1197166042`: @Composable () -> Unit = {
    LastSearchListItem(
      lastSearch = MobilityLastSearch(categorySearchId = "Personbil", ridesCount = 1000),
      onSelectCategory = {}
    )
  }
    private set
}
