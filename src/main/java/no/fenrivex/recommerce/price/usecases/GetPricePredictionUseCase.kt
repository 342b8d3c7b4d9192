/*
 * Fetches a price prediction for an item on the IO dispatcher within a ten-second timeout. It
 * turns the service's Either into either a PriceResult or a Throwable. A missing price becomes an
 * error, carrying the reported problem's message when there is one. A problem that comes with a
 * price is only logged.
 */
package no.fenrivex.recommerce.price.usecases

import arrow.core.Either
import arrow.core.flatMap
import arrow.core.left
import arrow.core.right
import com.oblera.nmp.android.log.NmpLogWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import no.fenrivex.recommerce.price.models.PriceResult
import no.fenrivex.recommerce.camera.services.ItemCreationFlowService

public class GetPricePredictionUseCase constructor(
    private val itemCreationFlowService: ItemCreationFlowService,
    private val nmpLogWrapper: NmpLogWrapper,
) {
    /**
     * The timeout throws TimeoutCancellationException instead of returning a Left, so callers see
     * an exception after 10 seconds.
     */
    public suspend fun get(itemId: Long): Either<Throwable, PriceResult> = withTimeout(10_000L) {
        withContext(Dispatchers.IO) {
            itemCreationFlowService.getPricePrediction(itemId)
        }.flatMap {
            val price = it.prediction.price
            val problem = it.problem
            when {
                price == null && problem != null -> {
                    Throwable(problem.message).left()
                }

                price == null -> {
                    Throwable("we didn't get a price prediction and we don't know why").left()
                }

                else -> {
                    // The price takes priority, so a problem reported alongside it does not fail
                    // the call.
                    if (problem != null) {
                        nmpLogWrapper.i(javaClass.name, "there was a problem, but we still got at least one prediction. Problem message is ${problem.message}")
                    }

                    PriceResult(
                        price.toPriceSuggestions(),
                        predictionId = it.predictionId,
                        similarItems = it.toSimilarItems(),
                    ).right()
                }
            }
        }
    }
}
