package no.fenrivex.recommerce.camera.usecases

import arrow.core.Either
import com.oblera.nmp.android.log.NmpLogWrapper
import no.fenrivex.camera.utils.PictureResult
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.recommerce.camera.AdStateManager
import no.fenrivex.recommerce.camera.models.Data
import no.fenrivex.recommerce.camera.models.Image
import no.fenrivex.recommerce.camera.models.ItemResult
import no.fenrivex.recommerce.camera.models.PhotoItem
import no.fenrivex.recommerce.camera.models.UpdateBody
import no.fenrivex.recommerce.camera.services.ItemCreationFlowService

/** Stores the flow's photos on the item in progress (see partialUpdateWithPhotoResult), one update at a time. */
class PhotoPartialUpdateUseCase(
    internal val itemCreationFlowService: ItemCreationFlowService,
    internal val nmpLogWrapper: NmpLogWrapper,
    private val adStateManager: AdStateManager,
) {
    /** The uploaded and the item's own photos, in the grid's order, become the item's images. */
    suspend fun partialUpdateWithPhoto(photos: List<PhotoItem>): Either<Throwable, ItemResult> =
        adStateManager.queueUpdate { current -> partialUpdateWithPhotoResult(photos, current) }

    /** An image per photo that has an image path; the path is the image's id. */
    internal fun makePatchBody(photos: List<PictureResult>) = UpdateBody(
        Data(
            photos.filter { it.imagePath.isNotNullOrEmpty() }.map {
                Image(id = it.imagePath.toString(), height = it.height, width = it.width)
            },
        ),
    )
}
