/*
 * Renders one CollectionListItem from a MobilityCollection built from positional arguments. The
 * fifth argument is an empty list, and the selection callback does nothing.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose

import androidx.compose.runtime.Composable
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityCollection

// Preview content for CollectionListItem.
internal object `ComposableSingletons$CollectionListItemKt` {
  internal var `lambda$412408932`: @Composable () -> Unit = {
    CollectionListItem(
      collection = MobilityCollection(
        "SUV",
        "999",
        null,
        "searchKey",
        emptyList(),
        "suv",
        "cars",
        null
      ),
      onSelectCollection = {}
    )
  }
    private set
}
