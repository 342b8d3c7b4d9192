/*
 * Fetches category predictions for an ad off the main thread and flattens the service's reply into
 * one Either. A service failure passes through unchanged; otherwise the prediction and its id
 * become a CategoryPredictionResult.
 */
package no.fenrivex.recommerce.category

import arrow.core.Either
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.fenrivex.recommerce.camera.services.ItemCreationFlowService

class GetCategoryPredictionUseCase(
  private val itemCreationFlowService: ItemCreationFlowService,
) {

  suspend fun getCategoryPrediction(adId: Long): Either<Throwable, CategoryPredictionResult> {
    val categoryResult = withContext(Dispatchers.IO) {
      itemCreationFlowService.getCategoryPredictions(adId)
    }

    return when (categoryResult) {
      is Either.Left -> Either.Left(categoryResult.value)
      is Either.Right -> {
        // A reply can succeed yet carry a problem, so it becomes a Left with the problem's message
        // even when a prediction is present.
        if (categoryResult.value.problem != null) {
          Either.Left(Throwable(categoryResult.value.problem?.message))
        } else {
          Either.Right(CategoryPredictionResult(categoryResult.value.prediction, categoryResult.value.predictionId))
        }
      }
    }
  }
}
