/*
 * Lays out the flow's photos as a wrapping row of fixed-size, rounded thumbnails. All thumbnails
 * turn by one shared animated angle, so they stay upright as the device turns. Empty slots are
 * dropped. Shadow photos load from the image server by their path, while local photos load from
 * their URI.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import com.oblera.nmp.warp.theme.WarpDimensions
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.recommerce.camera.models.Photo
import no.fenrivex.recommerce.camera.models.PhotoItem
import no.fenrivex.recommerce.camera.models.ShadowPhoto
import no.fenrivex.recommerce.camera.ui.theme.recommerceCameraPreviewPhotoSize

/** The photos of [photos] (their empty slots aside) in rows, each turned with the device. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PhotoGrid(
    modifier: Modifier = Modifier,
    photos: List<PhotoItem>,
    rotationState: RotationState,
) {
    // One animation serves every thumbnail, so they all turn together.
    val rotation by animateRotation(rotationState)
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(WarpDimensions.space1),
        verticalArrangement = Arrangement.spacedBy(WarpDimensions.space1),
    ) {
        // filterIsInstance drops every Placeholder, so empty slots take no space in this grid.
        photos.filterIsInstance<Photo>().forEach { photo ->
            GlideImage(
                imageModel = if (photo is ShadowPhoto) {
                    // A shadow photo without an image path gives Glide a null model, so nothing is
                    // loaded for it.
                    photo.pictureResult.imagePath?.let { UrlResolver(it, UrlResolver.AddUrlDim.WIDTH).resolveUrl(1000, 1000) }
                } else {
                    // Local photos, both uploading and uploaded, show their local URI rather than
                    // the copy on the server.
                    photo.uri.toString()
                },
                modifier = Modifier
                    .rotate(rotation)
                    .size(recommerceCameraPreviewPhotoSize)
                    .clip(RoundedCornerShape(WarpDimensions.space05)),
                contentScale = ContentScale.Crop,
            )
        }
    }
}
