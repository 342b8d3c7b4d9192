/*
 * Sends the chosen select attributes as a partial update of an item, together with the item's
 * current eTag. On success it returns an ItemResult built from the response. On failure it logs
 * and reports the error, then returns it as a Left.
 */
package no.fenrivex.recommerce.attribute.usecases

import arrow.core.Either

import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.recommerce.attribute.models.SelectTypeAttribute
import no.fenrivex.recommerce.camera.models.ItemResult

suspend fun AttributePartialUpdateUseCase.partialUpdateWithAttributes(
    result: ItemResult,
    attributes: List<SelectTypeAttribute>,
): Either<Throwable, ItemResult> {
    // The attribute map is nested under a single "data" key in the request body.
    val body = mapOf(
        "data" to responseAttributeMap(attributes),
    )

    val response = itemCreationFlowService.partialAttributeUpdate(
        itemId = result.id,
        eTag = result.eTag,
        attributes = body,
    )

    return when (response) {
        is Either.Left -> {
            nmpLogWrapper.i(javaClass.name, "partial update with attributes failed.")
            // The failure is both logged and reported through AssertUtils before the same
            // throwable is handed back.
            AssertUtils.sendFromAdInsertSellerExperienceTorget(response.value)
            Either.Left(response.value)
        }

        is Either.Right -> {
            val id = response.value.id
            val eTag = response.value.eTag
            nmpLogWrapper.i(javaClass.name, "partial update success. itemId = $id, new eTag = $eTag")
            // The returned ItemResult holds the id and eTag from the response, not the ones that
            // were sent.
            Either.Right(ItemResult(id, eTag))
        }
    }
}
