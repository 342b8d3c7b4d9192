/*
 * Parses a price string into an Int, then uses the ad state manager's update queue to send a
 * partial update holding only that price for the item, identified by its id and eTag. A price that
 * fails to parse returns a Left before anything is queued. A service failure is logged, passed to
 * AssertUtils and returned as a Left. A success is logged and returned as an ItemResult with the
 * response's id and eTag.
 */
package no.fenrivex.recommerce.price

import arrow.core.Either

import com.oblera.nmp.android.log.NmpLogWrapper

import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.recommerce.camera.AdStateManager
import no.fenrivex.recommerce.camera.models.Data
import no.fenrivex.recommerce.camera.models.ItemResponse
import no.fenrivex.recommerce.camera.models.ItemResult
import no.fenrivex.recommerce.camera.models.Price
import no.fenrivex.recommerce.camera.models.UpdateBody
import no.fenrivex.recommerce.camera.services.ItemCreationFlowService

class PricePartialUpdateUseCase(
    internal val itemCreationFlowService: ItemCreationFlowService,
    private val adStateManager: AdStateManager,
    internal val nmpLogWrapper: NmpLogWrapper
) {

    /**
     * toInt throws NumberFormatException for an empty, non-numeric or out-of-Int-range price such
     * as "3000000000". That is caught and returned as a Left.
     */
    suspend fun partialUpdateWithPrice(price: String): Either<Throwable, ItemResult> {
        // Parsed before queueing, so an invalid price fails right away
        val priceInt = try {
            // A sign is accepted, so "-5" parses to -5 and "+5" to 5, and either is sent
            // unchanged.
            price.toInt()
        } catch (e: NumberFormatException) {
            return Either.Left(e)
        }
        // The method returns whatever queueUpdate returns; the lambda receives the item and builds
        // an update body with only the price set in its data.
        return adStateManager.queueUpdate { item ->
            val updateBody = UpdateBody(
                data = Data(price = Price(priceInt))
            )
            // The item's current eTag goes with the request, and on success the eTag from the
            // response, not the old one, is put into the ItemResult.
            itemCreationFlowService.partialUpdate(item.id, item.eTag, updateBody)
                .fold(
                    ifLeft = {
                        nmpLogWrapper.i(this.javaClass.name, "partial update with price failed")
                        AssertUtils.sendFromAdInsertSellerExperienceTorget(it)
                        Either.Left(it)
                    },
                    ifRight = { cameraResponse: ItemResponse ->
                        nmpLogWrapper.i(
                            this.javaClass.name,
                            "title & description partial update success. itemId = ${cameraResponse.id}," +
                                " new eTag = ${cameraResponse.eTag}"
                        )
                        Either.Right(ItemResult(id = cameraResponse.id, eTag = cameraResponse.eTag))
                    }
                )
        }
    }
}
