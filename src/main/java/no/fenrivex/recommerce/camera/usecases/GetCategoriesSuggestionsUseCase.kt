/*
 * Fetches category suggestions for an ad from a single photo. The photo is prepared on the IO
 * dispatcher. A preparation failure goes through the same reporting path as a failed service call,
 * so either failure is sent to AssertUtils and ends as null.
 */
package no.fenrivex.recommerce.camera.usecases

import android.content.Context
import android.net.Uri
import arrow.core.Either
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.recommerce.camera.models.CategorySuggestions
import no.fenrivex.recommerce.camera.models.preparePhoto
import no.fenrivex.recommerce.camera.services.ImproveImageService

class GetCategoriesSuggestionsUseCase(
    private val context: Context,
    private val improveImageService: ImproveImageService,
) {
    suspend fun getCategoriesSuggestions(adId: Long, photoUrl: Uri): CategorySuggestions? {
        return withContext(Dispatchers.IO) {
            when (val prepared = preparePhoto(photoUrl, context)) {
                is Either.Right -> {
                    // The prepared image is sent as the only map entry, under the key "image".
                    improveImageService.getCategorySuggestions(
                        adId.toString(),
                        mapOf(
                            "image" to prepared.value,
                        )
                    )
                }
                is Either.Left -> {
                    // The failure is rewrapped as a new Left so both branches yield one Either
                    // type, which lets it reach the shared reporting step.
                    Either.Left(prepared.value)
                }
            }.let { response ->
                if (response.isLeft()) {
                    response.leftOrNull()?.let { throwable ->
                        AssertUtils.sendFromAdInsertSellerExperienceTorget(throwable)
                    }
                }
                response.getOrNull()
            }
        }
    }
}
