/*
 * Draws the public profile's listings in Compose without keeping any state of its own. ListingList
 * reads the ads from the ListingListState it is given and shows either
 * PublicProfileEmptyStateLayout or a lazy column of tappable rows. Each row reports
 * PublicProfileEvent.OpenItem through the onEvent callback.
 */
package com.oblera.nmp.profile.publicprofile.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.profile.R

/** The user's ads; a tap opens the ad. With no ads, an empty state names the user. */
@Composable
internal fun ListingList(
    userId: String,
    name: String,
    listingState: ListingListState?,
    onEvent: (PublicProfileEvent) -> Unit,
) {
    // A null listingState and an empty list both count as no ads, so the empty state also shows
    // before the first page arrives, because the reducer nulls listingState on StartLoading.
    val listings = listingState?.listings.orEmpty()
    if (listings.isEmpty()) {
        PublicProfileEmptyStateLayout(
            graphic = no.fenrivex.dna.R.drawable.nmp_empty_graphic,
            title = stringResource(R.string.empty_listing_headline),
            body = stringResource(R.string.empty_listing_body, name),
        )
        return
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        // Keying rows by listing id lets Compose keep each row's state as pages are appended. Ids
        // must be unique across recommerce and mobility ads, because LazyColumn throws on
        // duplicate keys.
        items(items = listings, key = { it.id }) { listing ->
            Column(modifier = Modifier.fillMaxWidth().clickable { onEvent(PublicProfileEvent.OpenItem(listing.id)) }) {
                // Location and price rows are skipped when null, while the header is always shown.
                listing.location?.let { WarpText(text = it, style = WarpTextStyle.Detail) }
                WarpText(text = listing.header, style = WarpTextStyle.Body)
                listing.price?.let { WarpText(text = it, style = WarpTextStyle.Title3) }
            }
        }
    }
}

/**
 * A centred illustration with a title and a body under it; graphic must be a drawable resource id.
 */
@Composable
internal fun PublicProfileEmptyStateLayout(@DrawableRes graphic: Int, title: String, body: String) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space4),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null contentDescription marks the graphic as decorative for accessibility services.
        Image(painter = painterResource(graphic), contentDescription = null)
        WarpText(text = title, style = WarpTextStyle.Title3)
        WarpText(text = body, style = WarpTextStyle.Body)
    }
}
