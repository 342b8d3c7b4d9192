/*
 * Shows a modal bottom sheet of similar listings, laid out as a two-column grid of cards, and
 * includes previews for one card and for the whole sheet. The caller supplies the listings and a
 * dismiss callback and owns the SheetState, so it can drive the show and hide animations itself.
 * The sheet closes in three ways: a tap outside or a swipe goes through onDismissRequest, the
 * header button calls the callback directly, and Escape first animates the sheet away and then
 * calls the callback. Each card shows an image carousel, a formatted price and a label.
 */
package no.fenrivex.recommerce.price.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.shared.composables.ImageCarousel
import kotlinx.coroutines.launch
import no.fenrivex.dna.R
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.recommerce.common.ui.resourceUri
import no.fenrivex.recommerce.price.models.SimilarItem

/**
 * The opt-in is needed because ModalBottomSheet and SheetState are experimental Material3 APIs.
 * The default state is remembered in this composition, so callers that want to control the sheet
 * must pass their own.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SimilarListingsBottomSheet(
    modifier: Modifier = Modifier,
    listings: List<SimilarItem>,
    state: SheetState = rememberModalBottomSheetState(),
    dismissBottomSheet: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Escape hides the sheet and dismisses it once it is no longer visible
    val onKeyEvent =
        remember(scope, state, dismissBottomSheet) {
            { event: KeyEvent ->
                if (event.key == Key.Escape) {
                    // invokeOnCompletion runs whether the hide finishes or is cancelled. The
                    // isVisible check makes sure the callback fires only when the sheet really
                    // ended up hidden.
                    scope.launch { state.hide() }
                        .invokeOnCompletion { if (!state.isVisible) dismissBottomSheet() }
                    // Returning true consumes Escape so that parent handlers do not also react to
                    // it. Any other key returns false and keeps propagating.
                    true
                } else {
                    false
                }
            }
        }
    // The key handler sits on the sheet's modifier, so it only sees key events that reach the
    // sheet's content.
    ModalBottomSheet(
        modifier = modifier.onKeyEvent(onKeyEvent),
        sheetState = state,
        onDismissRequest = dismissBottomSheet,
        dragHandle = { BottomSheetDefaults.DragHandle() },
        containerColor = WarpTheme.colors.background.default,
    ) {
        Column {
            // The close button calls dismissBottomSheet directly, with no hide animation first,
            // unlike the Escape path.
            Header(
                modifier = Modifier.padding(
                    start = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space2,
                ),
                onClose = dismissBottomSheet,
            )
            LazyVerticalGrid(
                modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2),
                columns = GridCells.Fixed(2),
                verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
                horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            ) {
                // Each listing's id becomes its grid key, so item state follows the listing when
                // the list changes. Lazy grids reject duplicate keys, so the ids must be unique.
                listings.forEach { listing ->
                    item(
                        key = listing.id,
                    ) {
                        ListingsCard(
                            item = listing,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Previews a single card on the theme's default background, using a drawable resource turned into
 * a URI.
 */
@Composable
@Preview
private fun ListingCardPreview() {
    val context = LocalContext.current
    val item = SimilarItem(
        itemId = -1,
        imageUris = listOf(resourceUri(context, R.drawable.fiks_ferdig_image).toString()),
        label = "iPhone 11 Pro Max 64GB",
        price = 1000,
    )
    NMPTheme {
        ListingsCard(
            modifier = Modifier.background(WarpTheme.colors.background.default),
            item = item,
        )
    }
}

@Preview
@Composable
private fun SimilarListingsPreview() {
    val context = LocalContext.current
    // The list is remembered so that it is not rebuilt on every recomposition of the preview.
    val listings =
        remember {
            List(5) {
                // The first argument is the index as a string, "0" to "4", which keeps the five
                // grid keys distinct.
                SimilarItem(
                    it.toString(),
                    -1,
                    listOf(resourceUri(context, R.drawable.fiks_ferdig_image).toString()),
                    "iPhone 11 Pro Max 64GB",
                    1000,
                )
            }
        }
    NMPTheme {
        SimilarListingsBottomSheet(
            listings = listings,
            dismissBottomSheet = {},
        )
    }
}

/**
 * Lays out the close button and the title in a row. The title is centered vertically against the
 * button, even though the row itself aligns to the top.
 */
@Composable
private fun Header(
    modifier: Modifier = Modifier,
    onClose: () -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        IconButton(
            onClick = onClose,
            content = { },
        )
        WarpText(
            modifier = Modifier.align(Alignment.CenterVertically),
            text = "Similar Listings",
            style = WarpTextStyle.BodyStrong,
        )
    }
}

@Composable
private fun ListingsCard(
    modifier: Modifier = Modifier,
    item: SimilarItem,
) {
    Column(modifier = modifier) {
        // The width comes from the grid column and the height is the width divided by 0.83. For
        // example, a 166dp column gives a 200dp tall carousel.
        ImageCarousel(
            imageUrls = item.imageUris,
            shape = RoundedCornerShape(WarpDimensions.borderRadius4),
            modifier = Modifier.aspectRatio(.83f),
        )
        WarpText(
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space05,
                end = WarpTheme.dimensions.space05,
                top = WarpTheme.dimensions.space1,
            ),
            text = item.price.formatBrandCurrency(),
            style = WarpTextStyle.BodyStrong,
        )
        WarpText(
            modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space05),
            text = item.label,
            style = WarpTextStyle.Caption,
            maxLines = 2,
        )
    }
}
