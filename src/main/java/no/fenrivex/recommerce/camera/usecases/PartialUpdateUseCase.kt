/*
 * Sends a partial update that attaches photos to an item, inside an update queued on the ad state
 * manager. The queued block reads the current item state and merges its shadow photos with the
 * photos whose upload is done. It builds a patch body from them and sends it with the item's id
 * and eTag. On success the block returns the new id and eTag as an ItemResult. On failure it
 * reports the error, calls the caller's callback for HTTP errors, and returns null.
 */
package no.fenrivex.recommerce.camera.usecases

import androidx.annotation.VisibleForTesting

import arrow.core.Either

import com.oblera.nmp.android.log.NmpLogWrapper

import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.camera.utils.PictureResult
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.recommerce.camera.AdStateManager
import no.fenrivex.recommerce.camera.models.Data
import no.fenrivex.recommerce.camera.models.Image
import no.fenrivex.recommerce.camera.models.ItemResult
import no.fenrivex.recommerce.camera.models.PhotoItem
import no.fenrivex.recommerce.camera.models.PhotoUploadDone
import no.fenrivex.recommerce.camera.models.UpdateBody
import no.fenrivex.recommerce.camera.services.ItemCreationFlowService

import retrofit2.HttpException

/**
 * Provides a way to patch an item with photos.
 * **/
internal class PartialUpdateUseCase(
    private val itemCreationFlowService: ItemCreationFlowService,
    private val adStateManager: AdStateManager,
    private val nmpLogWrapper: NmpLogWrapper,
) {
    suspend fun partialUpdateWithPhoto(photos: List<PhotoItem>, handleEtagConflict: () -> Unit) {
        // The lambda gets the current item state, and its result (an ItemResult or null) goes back
        // to queueUpdate.
        adStateManager.queueUpdate { current ->
            val shadowPhotos = current.shadowPhotos ?: emptyList()
            // Only PhotoUploadDone entries contribute, and every other PhotoItem kind is dropped
            // here.
            val uploadedPhotos = photos.filterIsInstance<PhotoUploadDone>().map { it.pictureResult }
            // distinctBy keeps the first occurrence, so a shadow photo wins over an uploaded one
            // with the same imagePath. For example, shadow [a] and uploaded [a, b] give [a, b],
            // keeping the shadow a.
            val combinedPhotos = (shadowPhotos + uploadedPhotos).distinctBy { it.imagePath }

            val body = makePatchBody(combinedPhotos)
            val logTag = javaClass.name
            nmpLogWrapper.i(
                message = "partial update with photos. itemId = ${current.id}, eTag = ${current.eTag}",
                tag = logTag,
            )
            // The current eTag goes along with the id and body, and the call returns an Either of
            // error or updated item.
            val updateResult = itemCreationFlowService.partialUpdate(current.id, current.eTag, body)
            when (updateResult) {
                is Either.Right -> {
                    nmpLogWrapper.i(
                        message = "partial update success. itemId = ${updateResult.value.id}, new eTag = ${updateResult.value.eTag}",
                        tag = logTag,
                    )
                    ItemResult(id = updateResult.value.id, eTag = updateResult.value.eTag)
                }

                is Either.Left -> {
                    nmpLogWrapper.i(
                        message = "partial update failed.",
                        tag = logTag,
                    )
                    AssertUtils.sendFromAdInsertSellerExperienceTorget(updateResult.value)
                    // Any HttpException triggers the callback, whatever its status, while other
                    // errors are only reported.
                    if (updateResult.value is HttpException) {
                        nmpLogWrapper.i(
                            message = "Attempting to reload the item and send the photos again.",
                            tag = logTag,
                        )
                        handleEtagConflict.invoke()
                    }
                    // On failure the block's result is null, so this call yields no new id or
                    // eTag.
                    null
                }
            }
        }
    }

    /**
     * Drops photos whose imagePath is null or empty and maps the rest to Image entries with the
     * path as id. For example, paths a, empty and null give one Image with id a.
     */
    @VisibleForTesting
    fun makePatchBody(photos: List<PictureResult>) = UpdateBody(
        Data(
            photos.filter { it.imagePath.isNotNullOrEmpty() }.map { pictureResult ->
                Image(
                    id = pictureResult.imagePath.toString(),
                    height = pictureResult.height,
                    width = pictureResult.width,
                )
            },
        ),
    )
}
