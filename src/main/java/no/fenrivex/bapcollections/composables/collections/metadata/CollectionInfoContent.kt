/*
 * Shows an ad's text block: a header with an optional clothing size, then the description, then
 * either a shipping text or the location. Which one appears depends only on whether the item has
 * at least one label.
 */
package no.fenrivex.bapcollections.composables.collections.metadata

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.suggestions.composables.shared.Description
import no.fenrivex.suggestions.composables.shared.SuggestionContentHeader
import no.fenrivex.suggestions.model.suggestions.AdItem
import no.fenrivex.transactiontorget.objectpage.shipit.ShipItText

@Composable
internal fun CollectionInfoContent(item: AdItem) {
    // Takes the first value of the first extra whose id contains "clothing_size". The result is
    // null when no extra matches or the match has no values, and it is recomputed only when extras
    // changes.
    val clothingSize = remember(item.extras) { item.extras.firstOrNull { it.id.contains("clothing_size") }?.values?.firstOrNull() }
    val label = remember(item.labels) { item.labels.firstOrNull() }
    SuggestionContentHeader(item, clothingSize)
    Column {
        Description(item.description, false)
        // Any first label, whatever its content, shows the shipping text and hides the location.
        if (label != null) {
            ShipItText(allowTransactionTorget = true)
        } else {
            item.location?.let {
                // The location is limited to one line and is focusable, so focus can land on it.
                WarpText(
                    text = it,
                    modifier = Modifier.focusable(),
                    color = WarpTheme.colors.text.subtle,
                    style = WarpTextStyle.Caption,
                    maxLines = 1
                )
            }
        }
    }
}
