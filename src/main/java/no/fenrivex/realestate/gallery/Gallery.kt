package no.fenrivex.realestate.gallery

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.oblera.nmp.realestateui.Gallery as ImageGallery
import com.oblera.nmp.realestateui.ImageUI
import kotlinx.collections.immutable.toImmutableList
import no.fenrivex.objectpage.gallery.GalleryData

/** A homes-for-sale page's gallery: its images, and the video, virtual viewing and floor plans it links to. */
data class GalleryContract(
    val galleryId: String,
    val listingId: String,
    val images: List<GalleryData>,
    val videoUrl: String? = null,
    val virtualViewingUrl: String? = null,
    val floorPlans: List<GalleryData>? = null,
)

/**
 * The page's image pager; each tap reports its action with the gallery's and listing's ids, all of
 * the gallery's images and the ones that the action opens (from the tapped image on, the video's or
 * viewing's link, or the floor plans).
 */
@Composable
fun Gallery(
    modifier: Modifier = Modifier,
    item: GalleryContract,
    galleryActions: (GalleryActionType, String, String, List<GalleryData>, List<GalleryData>) -> Unit,
) {
    var position by remember { mutableIntStateOf(0) }
    fun act(type: GalleryActionType, opened: List<GalleryData>) =
        galleryActions(type, item.galleryId, item.listingId, item.images, opened)
    Box(modifier) {
        ImageGallery(
            images = item.images.map { ImageUI(it.url, it.width, it.height, it.description) }.toImmutableList(),
            onOpenFullscreenGallery = { _, index -> act(GalleryAction.IMAGE, item.images.drop(index)) },
            currentPosition = { position },
            onPositionChanged = { position = it },
            videoUrl = item.videoUrl,
            virtualViewingUrl = item.virtualViewingUrl,
            floorPlanUrls = item.floorPlans?.map { it.url }?.toImmutableList(),
            onFloorPlan = { act(GalleryAction.FLOOR_PLAN, item.floorPlans.orEmpty()) },
            onVirtualViewing = { act(GalleryAction.VIEWING, listOf(GalleryData(it, null, null))) },
            onVideo = { act(GalleryAction.VIDEO, listOf(GalleryData(it, null, null))) },
        )
    }
}
