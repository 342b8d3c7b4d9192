/*
 * Renders suggestion strings as a height-capped, scrollable dropdown card, and a tap on a row
 * reports that row's string to the caller. AutocompleteDropdown builds the shadowed, bordered
 * container and lays out one AutocompleteItem per suggestion, with dividers only between rows.
 */
package com.oblera.nmp.job.search.newsearch.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
internal fun AutocompleteDropdown(
    suggestions: List<String>,
    onSuggestionClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // An empty list emits nothing, so no empty shadowed box appears and callers can pass the list
    // unconditionally.
    if (suggestions.isNotEmpty()) {
        val elevation = WarpTheme.dimensions.borderWidth3
        val dropdownShape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3)

        // Modifier order matters: the shadow draws outside the shape, the background and border
        // share the rounded corners, and the final clip keeps scrolled rows inside them. Height
        // stops at 500dp, beyond which the column scrolls.
        val dropDownModifier = modifier
            .fillMaxWidth()
            .heightIn(max = 500.dp)
            .shadow(elevation, dropdownShape)
            .background(
                color = WarpTheme.colors.background.default,
                shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
            )
            .border(
                width = WarpTheme.dimensions.borderWidth1,
                color = WarpTheme.colors.border.default,
                shape = dropdownShape,
            )
            .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3))

        LazyColumn(modifier = dropDownModifier) {
            // Each row's click lambda captures its own suggestion, so a tap passes that exact
            // string.
            itemsIndexed(suggestions) { index: Int, suggestion: String ->
                AutocompleteItem(
                    text = suggestion,
                    onClick = { onSuggestionClick(suggestion) },
                )

                // Separator between suggestions, not after the last one
                if (index < suggestions.size - 1) {
                    // With three suggestions, indices 0 and 1 get a divider and index 2 does not.
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2),
                        thickness = WarpTheme.dimensions.borderWidth1,
                        color = WarpTheme.colors.border.default,
                    )
                }
            }
        }
    }
}

@Composable
private fun AutocompleteItem(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Because clickable comes before padding, the whole padded row responds to taps, not only the
    // text.
    WarpText(
        text = text,
        style = WarpTextStyle.Body,
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(
                horizontal = WarpTheme.dimensions.space2,
                vertical = WarpTheme.dimensions.space2,
            ),
    )
}
