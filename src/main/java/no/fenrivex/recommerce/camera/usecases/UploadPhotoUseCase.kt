/*
 * Turns a photo into ad-insertion predictions, or uploads it to a gateway endpoint. uploadPhoto
 * prepares the image with preparePhoto, sends it as the "image" field to getTipsAndCategory, and
 * chains the steps with flatMap, so the first failure skips the rest. Any failure is reported to
 * AssertUtils and comes back as null. uploadPhotoToCdn builds an upload URL and a gateway header,
 * then returns the result of UploadImageQueryHandler.uploadBitmap unchanged. The two methods share
 * no state.
 */
package no.fenrivex.recommerce.camera.usecases

import android.content.Context
import android.net.Uri
import arrow.core.Either
import arrow.core.flatMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.camera.utils.PictureResult
import no.fenrivex.camera.utils.UploadImageQueryHandler
import no.fenrivex.recommerce.camera.models.AdInsertionPredictions
import no.fenrivex.recommerce.camera.models.preparePhoto
import no.fenrivex.recommerce.camera.services.ItemCreationFlowService

class UploadPhotoUseCase(
        internal val context: Context,
        internal val itemCreationFlowService: ItemCreationFlowService,
        private val uploadImageQueryHandler: UploadImageQueryHandler,
    ) {
        /**
         * Returns null for every kind of failure, so the caller cannot tell from the return value
         * which step failed.
         */
        suspend fun uploadPhoto(photoUrl: Uri, adId: Long): AdInsertionPredictions? {
        // Preparation, the service call and the reporting all run on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            // 1. Prepare the photo URI into its encoded form
            val result: Either<Throwable, AdInsertionPredictions> = preparePhoto(photoUrl, context).flatMap { image ->
                // 2. Ask the service for tips and category predictions
                when (val response = itemCreationFlowService.getTipsAndCategory(adId, mapOf("image" to image))) {
                    is Either.Right -> {
                        // 3. Handle the API response
                        val apiResponse = response.value
                        // A prediction with an empty tips list is treated as missing, so the
                        // problem or the generic error is returned instead.
                        if (apiResponse.prediction != null && apiResponse.prediction.tips.isNotEmpty()) {
                            Either.Right(apiResponse.prediction)
                        } else if (apiResponse.problem != null) {
                            // The problem is checked only when there is no usable prediction, and
                            // its message and type are folded into one Throwable.
                            Either.Left(
                                Throwable(
                                    "API Problem: ${apiResponse.problem.message} (Type: ${apiResponse.problem.type})"
                                )
                            )
                        } else {
                            Either.Left(Throwable("No tips found in API response."))
                        }
                    }

                    is Either.Left -> Either.Left(response.value)
                }
            }

            // 4. Report failures and return the predictions, if any
            if (result is Either.Left) {
                // Failures from all three steps reach this single report.
                AssertUtils.sendFromAdInsertSellerExperienceTorget(result.value)
            }
            result.getOrNull()
        }
    }

    suspend fun uploadPhotoToCdn(photoUrl: Uri, adId: Long): Either<Throwable, PictureResult> {
        // For adId 42 the URL is gwServer followed by "ad/bap/42/upload". No slash is added
        // between them, so gwServer has to end with one.
        val url = "${AppEnvironment.gwServer}ad/bap/$adId/upload"
        val headers = mapOf("FINN-GW-SERVICE" to "APPS-ADINPUT")
        // Unlike uploadPhoto, a failure here is not reported to AssertUtils and is left to the
        // caller.
        return uploadImageQueryHandler.uploadBitmap(
            adId = adId,
            imageUrl = photoUrl,
            uploadUrl = url,
            headers = headers,
            imagePathRequired = true
        )
    }
}
