/*
 * Stacks two CategoryGridListItem cards at the top start of a Column. Both cards are 150 dp wide
 * and 78 dp tall, and both have a selection callback that does nothing.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityCategory

// Preview content for CategoryGridListItem: one item with a search id, one with a link.
internal object `ComposableSingletons$CategoryGridListItemKt` {
  internal var `lambda$-160673986`: @Composable () -> Unit = {
    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      // The category is built from positional arguments. The third argument holds
      // "SEARCH_ID_CAR_VAN", and the fourth through sixth are null.
      CategoryGridListItem(
        modifier = Modifier.width(150.dp),
        itemHeight = 78.dp,
        category = MobilityCategory(
          "Biler med hengerfeste",
          "999",
          "SEARCH_ID_CAR_VAN",
          null,
          null,
          null
        ),
        onSelectCategory = {}
      )
      // Here the third argument is null and the fifth holds "link_url". The longer title is shown
      // at the same fixed width.
      CategoryGridListItem(
        modifier = Modifier.width(150.dp),
        itemHeight = 78.dp,
        category = MobilityCategory(
          "Andra bilar med lång titel",
          "999",
          null,
          null,
          "link_url",
          null
        ),
        onSelectCategory = {}
      )
    }
  }
    private set
}
