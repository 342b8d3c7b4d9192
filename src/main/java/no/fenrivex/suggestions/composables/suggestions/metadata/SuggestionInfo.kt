/*
 * Builds the text column shown under a suggestion: a header with an optional clothing size, the
 * description, then at most one status line. Size, buy-now label and last label are each derived
 * inside remember, keyed on the extras or labels list, so they are recomputed only when that list
 * changes. The status line shows the buy-now text first, else ShipItText when any label exists,
 * else the location.
 */
package no.fenrivex.suggestions.composables.suggestions.metadata

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.suggestions.composables.shared.Description
import no.fenrivex.suggestions.composables.shared.SuggestionContentHeader
import no.fenrivex.suggestions.model.suggestions.AdItem
import no.fenrivex.suggestions.model.suggestions.LabelUi
import no.fenrivex.transactiontorget.objectpage.shipit.ShipItText

@Composable
fun SuggestionInfo(item: AdItem) {
    // Uses the first extra whose id contains "clothing_size" and takes its first value. An id
    // "women_clothing_size" with values ["M","L"] gives "M". The result is null when no extra
    // matches or its values are null or empty.
    val sizeLabel: String? = remember(item.extras) {
        item.extras.firstOrNull {
            it.id.contains("clothing_size")
        }?.let {
            it.values?.firstOrNull()
        }
    }
    // Only an exact id match counts, and the first such label wins.
    val buyNowLabel: LabelUi? = remember(item.labels) {
        item.labels.firstOrNull {
            it.id == "buy-now"
        }
    }
    // Takes the last label whatever its id, so it is non-null whenever labels is non-empty. With
    // labels [buy-now] it is the same label as buyNowLabel.
    val labelPrice: LabelUi? = remember(item.labels) {
        item.labels.lastOrNull()
    }

    Column(
        modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space025),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SuggestionContentHeader(item = item, sizeLabel = sizeLabel)
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The flag is true when there is a non-empty size, any label or a location.
            Description(
                description = item.description,
                sizeLabelOrLocationVisible = sizeLabel.isNotNullOrEmpty() || labelPrice != null || item.location != null
            )
            // Buy-now takes precedence; if no label and no location exist, no status line is shown
            // at all.
            if (buyNowLabel != null) {
                WarpText(
                    text = buyNowLabel.text,
                    style = WarpTextStyle.Body,
                    color = WarpTheme.colors.text.positive,
                    maxLines = 1
                )
            } else if (labelPrice != null) {
                ShipItText(visible = true)
            } else {
                item.location?.let {
                    // focusable lets focus stop on the location text.
                    WarpText(
                        text = it,
                        style = WarpTextStyle.Caption,
                        color = WarpTheme.colors.text.subtle,
                        maxLines = 1,
                        modifier = Modifier.focusable()
                    )
                }
            }
        }
    }
}
