package no.fenrivex.recommerce.price

import arrow.core.Either
import arrow.core.flatMap
import arrow.core.left
import arrow.core.right

import com.oblera.nmp.android.log.NmpLogWrapper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

import no.fenrivex.recommerce.camera.services.ItemCreationFlowService

/**
 * This use case gets the price predictions for an item, giving up after 10 seconds.
 *
 * The result is one of:
 * 1. no price prediction, and the service reported a problem: the problem message is returned as the error
 * 2. no price prediction and no reported problem: a generic error is returned
 * 3. the price call errored out: that error is returned
 * 4. a price prediction: low, average and high suggestions are returned
 *
 * @param itemCreationFlowService the proxy to the item creation flow service
 */
class GetPricePredictionUseCase(
    internal val itemCreationFlowService: ItemCreationFlowService,
    private val nmpLogWrapper: NmpLogWrapper
) {

    /**
     * single pass of the get price use case
     *
     * @param itemId the identifier of the item
     * @return the price result
     */
    suspend fun get(itemId: Long): Either<Throwable, PriceResult> = withTimeout(10000) {
        // Only the service call moves to the IO dispatcher. The 10000 ms timeout covers it, and
        // running out throws TimeoutCancellationException instead of returning a Left.
        val maybePrice = withContext(Dispatchers.IO) {
            itemCreationFlowService.getPricePrediction(itemId)
        }
            .flatMap { getPriceResponse: PriceResponse ->
                val priceResult = getPriceResponse.prediction.price
                val similarItemPrices = getPriceResponse.prediction.similarItems
                val priceProblem = getPriceResponse.problem
                when {
                    // A present price always wins. A reported problem becomes the error only when
                    // no price came back.
                    priceResult == null && priceProblem != null -> {
                        Throwable(priceProblem.message).left()
                    }
                    priceResult == null -> {
                        Throwable("we didn't get a price prediction and we don't know why").left()
                    }
                    else -> priceResult.let { price ->
                        if (priceProblem != null) {
                            // A problem that comes with a price is only logged and never returned,
                            // so callers still get the suggestions.
                            nmpLogWrapper.i(
                                this.javaClass.name,
                                "there was a problem, but we still got at least one prediction. " +
                                    "Problem message is ${priceProblem.message}"
                            )
                        }
                        // The order is fixed as Low, Average, High, taken from minimum, average
                        // and maximum of the same prediction.
                        PriceResult(
                            prices = listOf(
                                PriceSuggestion("Low", price.minimum),
                                PriceSuggestion("Average", price.average),
                                PriceSuggestion("High", price.maximum)
                            ),
                            predictionId = getPriceResponse.predictionId
                        ).right()
                    }
                }
            }

        return@withTimeout maybePrice
    }
}
