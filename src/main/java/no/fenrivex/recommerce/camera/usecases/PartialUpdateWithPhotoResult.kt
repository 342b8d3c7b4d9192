/*
 * Sends a partial update that attaches the picture results of shadow photos and finished uploads
 * to an existing item, then turns the service reply into a new ItemResult. The photo list is
 * reduced to picture results, a body is built with makePatchBody, and
 * itemCreationFlowService.partialUpdate is called with the item's id and eTag. A failure is
 * reported to AssertUtils and returned as Left, while a success returns the new id and eTag.
 */
package no.fenrivex.recommerce.camera.usecases

import arrow.core.Either
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.recommerce.camera.models.ItemResult
import no.fenrivex.recommerce.camera.models.PhotoItem
import no.fenrivex.recommerce.camera.models.PhotoUploadDone
import no.fenrivex.recommerce.camera.models.ShadowPhoto

/**
 * Photos of any other type add nothing. An empty list still produces a body, and the request is
 * still sent.
 */
suspend fun PhotoPartialUpdateUseCase.partialUpdateWithPhotoResult(
    photos: List<PhotoItem>,
    result: ItemResult
): Either<Throwable, ItemResult> {
    // Filter shadow photos to pictureResult.
    val shadowResults = photos.filterIsInstance<ShadowPhoto>().map { it.pictureResult }

    // Filter PhotoUploadDone to pictureResult.
    val photoUploadDoneResults =
        photos.filterIsInstance<PhotoUploadDone>().map { it.pictureResult }

    // Merge shadowResults with photoUploadDoneResults and drop duplicates by image path;
    // the first occurrence is kept.
    val uniqueMergedPictures = (shadowResults + photoUploadDoneResults).distinctBy { it.imagePath }

    // Call partialUpdate with the merged pictures.
    val jsonBody = makePatchBody(uniqueMergedPictures)
    nmpLogWrapper.i(
        javaClass.name,
        "partial update with photos. itemId = ${result.id}, eTag = ${result.eTag}"
    )
    // The input eTag is sent with the update, and the output carries the eTag the service returns,
    // so a later update should start from the returned ItemResult.
    val partialUpdateResult = itemCreationFlowService.partialUpdate(
        itemId = result.id, eTag = result.eTag, body = jsonBody
    )

    return when (partialUpdateResult) {
        is Either.Left -> {
            nmpLogWrapper.i(
                javaClass.name, "partial update with photos failed."
            )
            // The error is reported before it is passed back to the caller unchanged.
            AssertUtils.sendFromAdInsertSellerExperienceTorget(partialUpdateResult.value)
            Either.Left(partialUpdateResult.value)
        }

        is Either.Right -> {
            nmpLogWrapper.i(
                javaClass.name,
                "partial update success. itemId = ${partialUpdateResult.value.id}, new eTag = ${partialUpdateResult.value.eTag}"
            )

            // Only the id and eTag are copied into a fresh ItemResult, and any other fields of the
            // reply are dropped.
            Either.Right(
                ItemResult(
                    id = partialUpdateResult.value.id, eTag = partialUpdateResult.value.eTag
                )
            )
        }
    }
}
