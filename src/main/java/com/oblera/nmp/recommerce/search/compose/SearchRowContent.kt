/*
 * Draws one row: a rounded, tappable field that shows the search words or a greyed placeholder, a
 * clear button only when there are words, and an optional explore button beside it. It holds no
 * state of its own; the caller passes the text and callbacks and recomposes it when the words
 * change.
 */
package com.oblera.nmp.recommerce.search.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The result page's read-only search field (written from the recommerce result page view, which shows it over the
 * results): the search's words, or [placeholderText] without them; a tap opens the filter's search, the close mark
 * removes the words, and the explore button, while [showExploreButton], opens the AI search.
 */
@Composable
fun SearchRowContent(
    searchText: String,
    placeholderText: String,
    onSearchClick: () -> Unit,
    onRemoveFilter: () -> Unit,
    showExploreButton: Boolean,
    exploreButtonText: String,
    exploreButtonDescription: String,
    onExploreClick: () -> Unit,
) {
    val dimensions = WarpTheme.dimensions
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = dimensions.space2, vertical = dimensions.space1),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(dimensions.space1),
    ) {
        // weight(1f) gives the field all the width the explore button leaves. The background is
        // drawn before clickable and padding, so the whole rounded area, padding included, takes
        // the tap.
        Row(
            modifier = Modifier
                .weight(1f)
                .background(WarpTheme.colors.background.subtle, RoundedCornerShape(dimensions.space1))
                .clickable(onClick = onSearchClick)
                .padding(horizontal = dimensions.space2, vertical = dimensions.space1),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            WarpIcon(icon = WarpIconResources.search, size = dimensions.icon.small)
            // An empty searchText shows the placeholder in the subtle colour; for example, "" with
            // placeholder "Search" shows "Search" greyed, while "sofa" shows "sofa" in the default
            // colour. The text keeps to one line with an ellipsis, and its weight leaves room for
            // the close button.
            WarpText(
                text = searchText.ifEmpty { placeholderText },
                modifier = Modifier.weight(1f).padding(start = dimensions.space1),
                color = if (searchText.isEmpty()) WarpTheme.colors.text.subtle else WarpTheme.colors.text.default,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The close button appears only when there are words, so an empty field offers nothing
            // to clear; the button sits inside the clickable row but handles its own tap.
            if (searchText.isNotEmpty()) {
                IconButton(onClick = onRemoveFilter) {
                    WarpIcon(icon = WarpIconResources.close, size = dimensions.icon.small)
                }
            }
        }
        if (showExploreButton) {
            // exploreButtonDescription is set as the button's content description, which
            // accessibility services read.
            WarpButton(
                text = exploreButtonText,
                onClick = onExploreClick,
                modifier = Modifier.semantics { contentDescription = exploreButtonDescription },
                style = WarpButtonStyle.Secondary,
                small = true,
            )
        }
    }
}
