/*
 * Sets only the item's price through a partial update, sent via the service that the injected use
 * case exposes. The update is keyed by the incoming result's id and eTag. A failure is logged and
 * reported, then passed on as the Left. A success is logged and reduced to a fresh ItemResult.
 */
package no.fenrivex.recommerce.price.usecases

import arrow.core.Either
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.recommerce.camera.models.Data
import no.fenrivex.recommerce.price.PricePartialUpdateUseCase
import no.fenrivex.recommerce.camera.models.ItemResult
import no.fenrivex.recommerce.camera.models.Price
import no.fenrivex.recommerce.camera.models.UpdateBody

/**
 * Sends a partial update that only sets the price of the given item and maps the response
 * to a new [ItemResult] carrying the updated eTag.
 */
internal class PartialUpdateWithPriceLambda(
    val priceInt: Int,
    private val saiPartialUpdateUseCaseLegacy: PricePartialUpdateUseCase,
) {
    /**
     * onLeft and onRight only add side effects, so the service's Left reaches the caller
     * unchanged.
     */
    suspend fun invoke(result: ItemResult): Either<Throwable, ItemResult> {
        val updateBodyData = UpdateBody(
            data = Data(price = Price(priceInt)),
        )
        return saiPartialUpdateUseCaseLegacy.itemCreationFlowService.partialUpdate(
            itemId = result.id,
            eTag = result.eTag,
            body = updateBodyData,
        ).onLeft {
            saiPartialUpdateUseCaseLegacy.nmpLogWrapper.i(
                tag = saiPartialUpdateUseCaseLegacy.javaClass.name,
                message = "partial update with price failed",
            )
            // Besides the log line, the failing throwable is also reported through AssertUtils.
            AssertUtils.sendFromAdInsertSellerExperienceTorget(it)
        }.onRight {
            saiPartialUpdateUseCaseLegacy.nmpLogWrapper.i(
                tag = saiPartialUpdateUseCaseLegacy.javaClass.name,
                message = "title & description partial update success. itemId = ${it.id}, new eTag = ${it.eTag}",
            )
        }.map {
            // Rebuilds the result from only the returned id and eTag.
            ItemResult(
                id = it.id,
                eTag = it.eTag,
            )
        }
    }
}
