/*
 * Draws the front page's saved-searches strip in two pieces: a header row with the title and a
 * view-all link, and a horizontally scrolling row with one round image and title per saved search.
 * Neither piece navigates or tracks by itself. Each click builds a UiEvent that carries both a
 * navigation and a tracking part, and hands it to onUiEvent. The header's link can be disabled,
 * but item clicks are always active.
 */
package com.oblera.nmp.frontpage.ui.components.savedsearches

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.oblera.nmp.frontpage.R
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchItem
import com.oblera.nmp.frontpage.ui.FrontPageNavigation
import com.oblera.nmp.frontpage.ui.FrontPageTracking
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.android.navigation.GlobalScreens

/** The strip's title and its "view all" link to the saved-searches list. */
@Composable
internal fun SavedSearchesHeader(onUiEvent: (UiEvent) -> Unit, enabled: Boolean) {
    // SpaceBetween pushes the title to the start and the link to the end of the full-width row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = WarpTheme.dimensions.space2, vertical = WarpTheme.dimensions.space1),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WarpText(text = stringResource(R.string.frontpage_saved_searches_title), style = WarpTextStyle.Title4)
        // When enabled is false, the link stays visible but ignores taps.
        WarpText(
            text = stringResource(R.string.frontpage_collection_view_all),
            style = WarpTextStyle.Body,
            color = WarpTheme.colors.text.link,
            modifier = Modifier.clickable(enabled = enabled) {
                // Navigation and tracking travel in one event, so the receiver handles both from a
                // single tap.
                onUiEvent(
                    UiEvent(
                        navigation = FrontPageNavigation.SavedSearchesHeaderClicked(GlobalScreens.SavedSearches),
                        tracking = FrontPageTracking.ShowAllSavedSearches,
                    ),
                )
            },
        )
    }
}

/** One round picture per saved search; a ring marks the ones with new ads. */
@Composable
internal fun SavedSearchesContent(items: List<SavedSearchItem>, onUiEvent: (UiEvent) -> Unit) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        // Items are keyed by id, so Compose keeps each item's state with its saved search when the
        // list changes. A LazyRow rejects duplicate keys, so ids must be unique within the list.
        itemsIndexed(items, key = { _, item -> item.id }) { index, item ->
            Column(
                modifier = Modifier
                    .width(dimensionResource(R.dimen.saved_searches_overview_item_width))
                    .clickable {
                        // The event reports the item's position, not its id, so the receiver must
                        // resolve it against the same list order. For example, the third item
                        // sends index 2.
                        onUiEvent(
                            UiEvent(
                                navigation = FrontPageNavigation.IndividualSavedSearchClicked(index),
                                tracking = FrontPageTracking.OpenSavedSearch,
                            ),
                        )
                    },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // An item with notifications gets the active border size and the selected color.
                // Every other item gets the inactive size and the default color.
                val borderWidth = if (item.hasNotifications) {
                    dimensionResource(R.dimen.saved_searches_overview_item_active_border_size)
                } else {
                    dimensionResource(R.dimen.saved_searches_overview_item_inactive_border_size)
                }
                val borderColor = if (item.hasNotifications) WarpTheme.colors.border.selected else WarpTheme.colors.border.default
                // The image is clipped to a circle, and the ring is drawn on the same circle
                // shape.
                GlideImage(
                    imageModel = item.image,
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.saved_searches_overview_item_circle_image_size))
                        .clip(CircleShape)
                        .border(borderWidth, borderColor, CircleShape),
                )
                // Titles wrap to two lines and then end in an ellipsis, so long names keep the
                // fixed item width set above.
                WarpText(text = item.title, style = WarpTextStyle.Detail, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}
