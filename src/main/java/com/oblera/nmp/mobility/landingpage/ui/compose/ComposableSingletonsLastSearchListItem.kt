package com.oblera.nmp.mobility.landingpage.ui.compose

import androidx.compose.runtime.Composable
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityLastSearch

// Preview content for LastSearchListItem.
internal object `ComposableSingletons$LastSearchListItemKt` {
  /**
   * hits is given as the plain text "1000", not grouped like the preformatted counts elsewhere.
   */
  internal var `lambda$-1197166042`: @Composable () -> Unit = {
    LastSearchListItem(
      lastSearch = MobilityLastSearch(description = "Personbil", hits = "1000", searchKey = "SEARCH_ID_CAR_USED", params = null, tracking = null),
      onEvent = {}
    )
  }
    private set
}
