package no.fenrivex.recommerce.camera.usecases

import arrow.core.Either
import no.fenrivex.android.domain.AdInType
import no.fenrivex.recommerce.camera.AdStateManager
import no.fenrivex.recommerce.camera.models.ItemResult
import no.fenrivex.recommerce.camera.services.ItemCreationFlowService

/** Creates a new, empty item of an ad type and makes it the one the flow's updates apply to. */
class CreateAdUseCase(
    private val itemCreationFlowService: ItemCreationFlowService,
    private val adStateManager: AdStateManager,
) {
    suspend fun createNewItem(adInType: AdInType): Either<Throwable, ItemResult> =
        itemCreationFlowService.createItem(mapOf("adType" to adInType.name))
            .map { ItemResult(id = it.id, eTag = it.eTag, violations = it.violations) }
            .onRight { adStateManager.setAd(it) }
}
