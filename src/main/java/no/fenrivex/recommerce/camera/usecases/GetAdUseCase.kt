package no.fenrivex.recommerce.camera.usecases

import arrow.core.Either
import no.fenrivex.recommerce.camera.AdStateManager
import no.fenrivex.recommerce.camera.models.ItemResult
import no.fenrivex.recommerce.camera.services.ItemCreationFlowService

/** Loads an item of the creation flow and makes it the one the flow's updates apply to. */
class GetAdUseCase(
    private val itemCreationFlowService: ItemCreationFlowService,
    private val adStateManager: AdStateManager,
) {
    suspend fun getAd(itemId: Long): Either<Throwable, ItemResult> =
        itemCreationFlowService.getItem(itemId)
            .map { ItemResult(id = it.id, eTag = it.eTag, violations = it.violations) }
            .onRight { adStateManager.setAd(it) }
}
