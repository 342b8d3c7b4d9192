/*
 * Fetches attribute suggestions for an ad from a set of photos. Each photo is prepared on the IO
 * dispatcher, and only successful results go into one AttributesRequest together with the three
 * category ids. The service is then called with the ad id as a string. A failed call is reported
 * through AssertUtils and turned into a null result rather than thrown.
 */
package no.fenrivex.recommerce.camera.usecases

import android.content.Context
import arrow.core.Either
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.recommerce.camera.models.AttributesRequest
import no.fenrivex.recommerce.camera.models.AttributesSuggestion
import no.fenrivex.recommerce.camera.models.Photo
import no.fenrivex.recommerce.camera.models.preparePhoto
import no.fenrivex.recommerce.camera.services.ImproveImageService

class GetAttributesSuggestionsUseCase(
    private val context: Context,
    private val improveImageService: ImproveImageService,
) {
    suspend fun getAttributesSuggestions(
        adId: Long,
        photos: List<Photo>,
        mainCategoryId: Int,
        subCategoryId: Int,
        productCategoryId: Int,
    ): AttributesSuggestion? {
        // Both photo preparation and the service call run on the IO dispatcher.
        val response = withContext(Dispatchers.IO) {
            val imagesList = mutableListOf<String>()
            // Photos that fail to prepare are skipped
            photos.forEach { photo ->
                val result = preparePhoto(photo.uri, context)
                if (result is Either.Right) {
                    imagesList.add(result.value)
                }
            }
            // If the photo list is empty or every photo fails, the request is still sent, with an
            // empty image list.
            val request = AttributesRequest(
                imagesList,
                mainCategoryId,
                subCategoryId,
                productCategoryId
            )
            improveImageService.getAttributesSuggestions(adId.toString(), request)
        }
        if (response.isLeft()) {
            response.leftOrNull()?.let { throwable ->
                AssertUtils.sendFromAdInsertSellerExperienceTorget(throwable)
            }
        }
        // A Left has already been reported above and becomes null here. A Right returns its
        // suggestion.
        return response.getOrNull()
    }
}
