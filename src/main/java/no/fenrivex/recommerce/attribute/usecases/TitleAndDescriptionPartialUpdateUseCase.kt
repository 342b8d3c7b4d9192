/*
 * Sends a partial update of an item's title and/or description, then builds a new ItemResult from
 * the service reply. The work runs in the block given to adStateManager.queueUpdate, which
 * receives the current ItemResult. Its id and eTag address the request, and the reply's id, eTag
 * and violations make up the returned result. On failure the throwable is logged, reported through
 * AssertUtils and passed on as Left.
 */
package no.fenrivex.recommerce.titledescription.usecases

import arrow.core.Either
import com.oblera.nmp.android.log.NmpLogWrapper
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.recommerce.camera.AdStateManager
import no.fenrivex.recommerce.camera.models.Data
import no.fenrivex.recommerce.camera.models.ItemResponse
import no.fenrivex.recommerce.camera.models.ItemResult
import no.fenrivex.recommerce.camera.models.UpdateBody
import no.fenrivex.recommerce.camera.services.ItemCreationFlowService

class TitleAndDescriptionPartialUpdateUseCase(
    private val itemCreationFlowService: ItemCreationFlowService,
    private val adStateManager: AdStateManager,
    private val nmpLogWrapper: NmpLogWrapper,
) {
    /**
     * Either argument may be omitted and then goes into Data as null, so one call can carry just a
     * title, just a description, or both.
     */
    suspend fun partialUpdateWithTitleAndDescription(
        titleValue: String? = null,
        descriptionValue: String? = null,
    ): Either<Throwable, ItemResult> {
        return adStateManager.queueUpdate { itemResult: ItemResult ->
            val updateBody =
                UpdateBody(
                    data =
                        Data(
                            title = titleValue,
                            description = descriptionValue,
                        ),
                )

            // The eTag sent here comes from the current item state. The returned ItemResult holds
            // the eTag from the response instead.
            when (
                val result =
                    itemCreationFlowService
                        .partialUpdate(
                            itemId = itemResult.id,
                            eTag = itemResult.eTag,
                            body = updateBody,
                        )
            ) {
                is Either.Left -> {
                    nmpLogWrapper.i(this::class.java.name, "partial update with title&description failed.")
                    // The same throwable is reported and then returned unchanged, so callers see
                    // the service error itself.
                    AssertUtils.sendFromAdInsertSellerExperienceTorget(result.value)
                    Either.Left(result.value)
                }
                is Either.Right -> {
                    val itemResponse: ItemResponse = result.value
                    nmpLogWrapper.i(
                        this::class.java.name,
                        "title & description partial update success. itemId = ${itemResponse.id}" +
                            ", new eTag = ${itemResponse.eTag}",
                    )
                    // Only id, eTag and violations are copied from the response into the new
                    // result.
                    Either.Right(
                        ItemResult(
                            id = itemResponse.id,
                            eTag = itemResponse.eTag,
                            violations = itemResponse.violations,
                        ),
                    )
                }
            }
        }
    }
}
