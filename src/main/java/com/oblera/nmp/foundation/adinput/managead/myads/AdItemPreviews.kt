/*
 * Renders a design-time preview of a scrolling list of four ad rows, each fed hard-coded sample
 * data that covers a different mix of present and missing fields. Every row passes no image and a
 * pass-through text resolver, so only the text, ribbon and counter layout vary between rows.
 */
package com.oblera.nmp.foundation.adinput.managead.myads

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.theme.WarpTheme

@Preview
@Composable
fun AdItemList() {
    // Content padding and item spacing both use space2, so the gap at the list edges matches the
    // gap between rows.
    LazyColumn(
        modifier = Modifier.background(WarpTheme.colors.background.default),
        contentPadding = PaddingValues(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        item {
            // Baseline row with every text field and both counters filled in; its resolver lambda
            // returns its string argument unchanged and ignores the integer.
            AdItem(
                title = "Complete set of equipment for children",
                subtitle = "Marketplace, parents and children",
                ribbonText = "Active",
                ribbonType = "ACTIVE",
                clicks = "12",
                favorites = "128",
                updatedInfo = "Updated: 2 days ago",
                resolveUpdatedText = { url: String, _: Int -> url },
                imageUrl = null,
            )
        }
        item {
            // Clicks is null while favorites is set, to preview a row with only one counter.
            AdItem(
                title = "Ad without image and favorites",
                subtitle = "Marketplace, giveaway",
                ribbonText = "Inactive",
                ribbonType = "INACTIVE",
                clicks = null,
                favorites = "256",
                updatedInfo = "Updated: 1 day ago",
                resolveUpdatedText = { url: String, _: Int -> url },
                imageUrl = null,
            )
        }
        item {
            // The overlong title and subtitle exercise ellipsizing, and counter strings such as
            // 999+ and 10k+ exercise wider counter text.
            AdItem(
                title = "Very long title that should be ellipsized because it takes up way too much space horizontally",
                subtitle = "This is also a very long subtitle to check that it handles ellipsis in a good way",
                ribbonText = "Expired",
                ribbonType = "EXPIRED",
                clicks = "999+",
                favorites = "10k+",
                updatedInfo = "Updated: 10 days ago",
                resolveUpdatedText = { url: String, _: Int -> url },
                imageUrl = null,
            )
        }
        item {
            // Title and favorites are both null, and the DISPOSED ribbon type is paired with the
            // Sold label.
            AdItem(
                title = null,
                subtitle = "Marketplace, music equipment",
                ribbonText = "Sold",
                ribbonType = "DISPOSED",
                clicks = "5",
                favorites = null,
                updatedInfo = "Updated: 3 weeks ago",
                resolveUpdatedText = { url: String, _: Int -> url },
                imageUrl = null,
            )
        }
    }
}
