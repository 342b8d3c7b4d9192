/*
 * Fetches an item by id, turns its stored images into shadow photos and records the result in
 * AdStateManager.
 */
package no.fenrivex.recommerce.camera.usecases

import arrow.core.Either
import no.fenrivex.camera.utils.PictureResult
import no.fenrivex.recommerce.camera.AdStateManager
import no.fenrivex.recommerce.camera.models.ItemResult
import no.fenrivex.recommerce.camera.services.ItemCreationFlowService

/** Loads an item of the creation flow and makes it the one the flow's updates apply to. */
class GetAdUseCase(
    private val itemCreationFlowService: ItemCreationFlowService,
    private val adStateManager: AdStateManager,
) {
    /**
     * On failure a Left is returned and the state manager is left as it was, because onRight runs
     * only on success.
     */
    suspend fun getAd(itemId: Long): Either<Throwable, ItemResult> =
        itemCreationFlowService.getItem(itemId)
            .map { item ->
                val shadowPhotos = item.data?.images?.map { PictureResult(imagePath = it.id, width = it.width, height = it.height) }
                // shadowPhotos stays null when the item has no data or no images list, which
                // differs from an empty list.
                ItemResult(id = item.id, eTag = item.eTag, violations = item.violations, shadowPhotos = shadowPhotos)
            }
            .onRight { adStateManager.setAd(it) }
}
