/*
 * Picks the page body from the view model: either the sold-state body or the regular content.
 */
package no.fenrivex.realestate.page

import androidx.compose.runtime.Composable
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.realestate.gallery.GalleryActionType
import no.fenrivex.realestate.page.body.RealestateContent
import no.fenrivex.realestate.page.body.RealestateBodySold

@Composable
fun RealestatePage(
    viewModel: RealestateViewModel,
    galleryAction: (actionType: GalleryActionType, galleryId: String, listingId: String, allImages: List<GalleryData>, lightboxImages: List<GalleryData>) -> Unit,
) {
    // Only one of the two bodies is composed at a time, and the gallery callback is handed to it
    // unchanged.
    if (viewModel.shouldShowSoldState()) {
        RealestateBodySold(viewModel, galleryAction)
    } else {
        RealestateContent(viewModel, galleryAction)
    }
}
