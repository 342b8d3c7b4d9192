/*
 * Renders the image area of the large real-estate search result card inside the shared
 * medium-and-large wrapper. There are phone, preview and tablet variants that differ only in
 * wrapper, image height and map zoom. Each variant builds a URL list from the listing images plus
 * a static map URL when the entry has a coordinate. A promoted entry with more than one URL gets a
 * swipeable pager with an Indicator overlay, and any other entry gets one image. Preview lambdas
 * at the top feed sample data into these composables.
 */
package com.oblera.nmp.realestate.search.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.ralrizo.search.commons.SearchKey
import theme.FinnTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import com.google.android.gms.maps.model.LatLng
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder

/**
 * Preview lambdas that render a single image for a given URL at the phone height of 200dp or the
 * tablet height of 342dp.
 */
val largeImagePreviewA: @Composable (String) -> Unit = { LargeImage(it, 200.dp) }
val largeImagePreviewB: @Composable (String) -> Unit = { LargeImage(it, 200.dp) }
val largeImage342Preview: @Composable (String) -> Unit = { LargeImage(it, 342.dp) }
/**
 * Preview of the phone card with a sold sample listing and a no-op click handler.
 */
val realEstateLargePreview : @Composable () -> Unit = {
    RealEstateLarge(
        SearchResultComposeItem(
            mainSearchKey = SearchKey.SEARCH_ID_REALESTATE_HOMES,
            heading = "Barbies Drømmehus",
            location = "Sunset Boulevard 101, 90210 Beverly Hills",
            infoItems = listOf("100 m²", "2 080 000 kr"),
            primaryAttributes = "Totalpris: 2 133 170 kr",
            flags = listOf("sold"),
            ribbon = Ribbon(ribbonText = "Solgt", ribbonStyle = RibbonStyle.WARNING),
            author = "Supermegler AS",
            secondaryAttributes = "Tomannsbolig • Eier (Selveier) • 3 soverom",
            adId = 0,
        )
    ) {}
}
val themedRealEstateLargePreview = @Composable {
    FinnTheme {
        realEstateLargePreview()
    }
}

@Composable
fun RealEstateLarge(
    resultEntry: SearchResultComposeItem,
    onClick: () -> Unit,
) {
    RealEstateMediumAndLargeWrapper(
        resultEntry = resultEntry,
        onClick = onClick,
    ) {
        // Listing images, followed by a static map of the location when a coordinate is known
        val urls = (resultEntry.imageUrls ?: emptyList()) +
            listOfNotNull(resultEntry.coordinate?.let { buildMapUrl(it, isTablet = false) })
        // Two listing images plus a coordinate give three URLs and three pages, with the map last;
        // a non-promoted entry never pages, however many URLs it has.
        if (resultEntry.isPromoted && urls.size > 1) {
            HorizontalPager(
                urls = urls,
                imageHeight = 200.dp,
            ) { url ->
                LargeImage(url, 200.dp)
            }
        } else {
            // Outside the pager the map is never shown: the first listing image is used, then the
            // main image, and a null URL still goes to the placeholder image.
            LargeImage(resultEntry.imageUrls?.getOrNull(0) ?: resultEntry.mainImage?.url, 200.dp)
        }
    }
}

/**
 * Same image logic as RealEstateLarge, placed in the preview variant of the wrapper.
 */
@Composable
fun RealEstateLargePreview(
    resultEntry: SearchResultComposeItem,
    onClick: () -> Unit,
) {
    RealEstateMediumAndLargeWrapperPreview(
        resultEntry = resultEntry,
        onClick = onClick,
    ) {
        val urls = (resultEntry.imageUrls ?: emptyList()) +
            listOfNotNull(resultEntry.coordinate?.let { buildMapUrl(it, isTablet = false) })
        if (resultEntry.isPromoted && urls.size > 1) {
            HorizontalPager(
                urls = urls,
                imageHeight = 200.dp,
            ) { url ->
                LargeImage(url, 200.dp)
            }
        } else {
            LargeImage(resultEntry.imageUrls?.getOrNull(0) ?: resultEntry.mainImage?.url, 200.dp)
        }
    }
}

/**
 * Tablet variant: 342dp images and a map URL built one zoom level further out.
 */
@Composable
fun RealEstateLargeLargeScreen(
    resultEntry: SearchResultComposeItem,
    onClick: () -> Unit,
) {
    RealEstateMediumAndLargeWrapper(
        resultEntry = resultEntry,
        onClick = onClick,
    ) {
        val urls = (resultEntry.imageUrls ?: emptyList()) +
            listOfNotNull(resultEntry.coordinate?.let { buildMapUrl(it, isTablet = true) })
        if (resultEntry.isPromoted && urls.size > 1) {
            HorizontalPager(
                urls = urls,
                imageHeight = 342.dp,
            ) { url ->
                LargeImage(url, 342.dp)
            }
        } else {
            LargeImage(resultEntry.imageUrls?.getOrNull(0) ?: resultEntry.mainImage?.url, 342.dp)
        }
    }
}

/**
 * Each page gets urls.getOrNull(page), hence the nullable content parameter; height and the
 * top-start rounding are applied to the pager itself, so every page shares them.
 */
@Composable
private fun HorizontalPager(
    urls: List<String>,
    imageHeight: Dp,
    content: @Composable (String?) -> Unit,
) {
    val pagerState = rememberPagerState { urls.size }
    Box {
        // The fully qualified name calls the library pager, which is not imported and shares this
        // function's name.
        androidx.compose.foundation.pager.HorizontalPager(
            state = pagerState,
            modifier =
            Modifier
                .height(imageHeight)
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = WarpTheme.dimensions.borderRadius3)),
        ) { page ->
            content(urls.getOrNull(page))
        }
        // Drawn after the pager in the same Box, so it overlays the bottom edge of the images;
        // currentPage changes as the user swipes, moving the highlighted dot.
        Indicator(
            modifier = Modifier.align(Alignment.BottomCenter),
            selectedIndex = pagerState.currentPage,
            count = urls.size,
        )
    }
}

/**
 * Full-width image of the given height with only the top-start corner rounded, wrapped in
 * NMPTheme; the URL may be null.
 */
@Composable
private fun LargeImage(
    url: String?,
    height: Dp,
) {
    NMPTheme {
        ImageWithNmpColorPlaceholder(
            url = url,
            modifier =
            Modifier
                .height(height)
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = WarpTheme.dimensions.borderRadius3)),
            contentDescription = "Highlight listing image large",
        )
    }
}

// Static map tile centred on the listing; tablets use one zoom level further out
private fun buildMapUrl(coordinate: LatLng, isTablet: Boolean): String {
    // For a coordinate of 59.91, 10.75 on a phone the query gets lat=59.91, lng=10.75 and zoom=14;
    // the tile size stays 400x300 on both device types.
    val zoom = if (isTablet) 13 else 14
    return "https://maptiles.example/staticmap?lat=${coordinate.latitude}&lng=${coordinate.longitude}" +
        "&zoom=$zoom&size=400x300&maptype=normaphdbright&showPin=true"
}
