package no.fenrivex.recommerce.attribute.usecases

import arrow.core.Either
import com.oblera.nmp.android.log.NmpLogWrapper
import no.fenrivex.recommerce.attribute.models.SelectTypeAttribute
import no.fenrivex.recommerce.camera.AdStateManager
import no.fenrivex.recommerce.camera.models.ItemResult
import no.fenrivex.recommerce.camera.services.ItemCreationFlowService

/** Stores the chosen attribute values on the flow's item, after the updates queued before. */
class AttributePartialUpdateUseCase(
    internal val itemCreationFlowService: ItemCreationFlowService,
    private val adStateManager: AdStateManager,
    internal val nmpLogWrapper: NmpLogWrapper,
) {
    suspend fun partialUpdateWithAttributes(attributes: List<SelectTypeAttribute>): Either<Throwable, ItemResult> =
        adStateManager.queueUpdate { item -> partialUpdateWithAttributes(item, attributes) }
}

/** Each attribute's name with the id of its chosen option; one without a value is sent as null. */
internal fun responseAttributeMap(attributes: List<SelectTypeAttribute>): Map<String, Int?> =
    attributes.associate { it.name to it.value?.id }
