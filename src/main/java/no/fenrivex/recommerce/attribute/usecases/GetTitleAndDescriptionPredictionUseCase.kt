/*
 * Fetches a title and description prediction for an item and turns it into a result or an error.
 * The service call runs on the IO dispatcher inside a ten-second timeout, and a service failure
 * passes through unchanged as Left. A problem with neither field present becomes Left; otherwise
 * any problem is only logged and the fields are returned as Right.
 */
package no.fenrivex.recommerce.titledescription.usecases

import arrow.core.Either

import com.oblera.nmp.android.log.NmpLogWrapper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

import no.fenrivex.recommerce.attribute.models.TitleAndDescriptionResult
import no.fenrivex.recommerce.camera.services.ItemCreationFlowService

class GetTitleAndDescriptionPredictionUseCase(
    @Suppress("MemberVisibilityCanBePrivate")
    internal val itemCreationFlowService: ItemCreationFlowService,
    private val nmpLogWrapper: NmpLogWrapper
) {

    /**
     * Running past 10000 ms throws a timeout cancellation rather than returning Left.
     */
    suspend fun get(itemId: Long): Either<Throwable, TitleAndDescriptionResult> = withTimeout(10000L) {
        when (val res = withContext(Dispatchers.IO) { itemCreationFlowService.getTitleAndDescriptionPrediction(itemId) }) {
            is Either.Left -> return@withTimeout Either.Left(res.value)
            is Either.Right -> {
                val prediction = res.value.prediction
                val problem = res.value.problem
                // When both fields are null and there is no problem, the result is still Right,
                // with both fields null.
                if (prediction.title == null && prediction.description == null && problem != null) {
                    return@withTimeout Either.Left(Throwable(problem.message))
                } else {
                    if (problem != null) {
                        nmpLogWrapper.i(javaClass.name, "there was a problem, but we still got at least one prediction. Problem message is ${problem.message}")
                    }
                    return@withTimeout Either.Right(TitleAndDescriptionResult(res.value.predictionId, prediction.title, prediction.description))
                }
            }
        }
    }
}
