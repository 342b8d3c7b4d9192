/*
 * Builds the list of SELECT-type attributes for an item, each paired with a predicted value if one
 * exists. getRawResponses fetches the item's attributes and the attribute predictions at the same
 * time. A failed attributes request becomes the Left result. A failed prediction request is only
 * logged, and it leaves every attribute value null. Non-SELECT attributes are dropped. If none are
 * left, the result still carries the prediction id and category, with an empty attribute list. All
 * logging goes through logResponse under one feature area.
 */
package no.fenrivex.recommerce.attribute.usecases

import arrow.core.Either

import com.oblera.nmp.android.log.NmpLogWrapper

import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

import no.fenrivex.android.util.crashes.FeatureArea
import no.fenrivex.recommerce.attribute.models.AttributePredictionResponse
import no.fenrivex.recommerce.attribute.models.AttributesResult
import no.fenrivex.recommerce.attribute.models.CategoryResult
import no.fenrivex.recommerce.attribute.models.ItemAttribute
import no.fenrivex.recommerce.attribute.models.ItemAttributeResponse
import no.fenrivex.recommerce.attribute.models.SelectOption
import no.fenrivex.recommerce.attribute.models.SelectTypeAttribute
import no.fenrivex.recommerce.category.Category
import no.fenrivex.recommerce.camera.services.ItemCreationFlowService

class GetSelectTypeAttributesUseCaseImpl(
    private val itemCreationFlowService: ItemCreationFlowService,
    private val nmpLogWrapper: NmpLogWrapper
) : GetSelectTypeAttributesUseCase {
    override suspend fun get(itemId: Long): Either<Throwable, AttributesResult> {
        // Both responses are awaited before anything is mapped, so the prediction outcome is known
        // in either branch.
        val (responseItemAttribute, responsePrediction) = getRawResponses(itemId)

        // Computed before the branch so that both the filled and the empty result carry the same
        // id. It is empty when the prediction request failed.
        val predictionId = responsePrediction.map { it.predictionId }.getOrNull() ?: ""

        return when (responseItemAttribute) {
            is Either.Right -> {
                val category = responseItemAttribute.value.category.toCategoryResult()
                // The filter returns null instead of an empty list, which sends control to the run
                // block below. The block above always returns a Right, so the elvis only fires on
                // that null.
                filterNotSelectTypeAttributes(responseItemAttribute.value)?.run {
                    // logProblems logs a Left's message, or a Right's problem message. getOrNull
                    // then gives null on failure, so getCurrentAttributeValue returns null for
                    // every attribute.
                    val prediction = responsePrediction.logProblems().getOrNull()
                    map { itemAttribute ->
                        val selectedOption = getCurrentAttributeValue(prediction, itemAttribute.name)
                        // A null options list stays null rather than becoming an empty list.
                        val options = itemAttribute.options?.map {
                            SelectOption(id = it.id, label = it.label, description = it.description)
                        }
                        SelectTypeAttribute(
                            name = itemAttribute.name,
                            label = itemAttribute.label,
                            value = selectedOption,
                            options = options
                        )
                    }.let { selectTypeAttributes ->
                        Either.Right(
                            AttributesResult(
                                attributes = selectTypeAttributes,
                                predictionId = predictionId,
                                category = responseItemAttribute.value.category.toCategoryResult()
                            )
                        )
                    }
                } ?: run {
                    Either.Right(
                        AttributesResult(
                            emptyList(),
                            predictionId = predictionId,
                            category = category
                        )
                    )
                }
            }

            is Either.Left -> {
                // The throwable passes through unchanged. Its message was already logged in
                // getRawResponses.
                Either.Left(responseItemAttribute.value)
            }
        }
    }

    // Both requests run in parallel; a failing prediction request does not cancel the attributes request.
    private suspend fun getRawResponses(itemId: Long) = supervisorScope {
        val responseItemAttribute = async { itemCreationFlowService.getItemAttributes(itemId) }
        val responsePrediction = async { itemCreationFlowService.getAttributePredictions(itemId) }

        val item = responseItemAttribute.await()
        val prediction = responsePrediction.await()
        // Only the attributes failure is logged here. A prediction failure is logged later by
        // logProblems, and only when at least one SELECT attribute exists.
        if (item is Either.Left) {
            logResponse(item.value.message)
        }
        Pair(item, prediction)
    }

    private fun logResponse(message: String?) {
        nmpLogWrapper.i(FeatureArea.CRASH_AREA_AD_INSERT_SELLER_EXPERIENCE_TORGET.areaName, "Attributes response. $message")
    }

    private fun Either<Throwable, AttributePredictionResponse>.logProblems() =
        when (this) {
            is Either.Right ->
                this.also {
                    this.value.problem?.message?.also { message ->
                        logResponse(message)
                    }
                }

            is Either.Left -> this.also {
                logResponse(value.message)
            }
        }

    /**
     * Keeps the SELECT attributes in their response order and logs when none are found.
     */
    private fun filterNotSelectTypeAttributes(response: ItemAttributeResponse): List<ItemAttribute>? {
        val attributes = ArrayList<ItemAttribute>()
        for (attribute in response.attributes) {
            if (attribute.type == ItemAttribute.AttributeType.SELECT) {
                attributes.add(attribute)
            }
        }
        if (attributes.isEmpty()) {
            logResponse("Did not get any SELECT type attributes")
            return null
        }
        return attributes
    }

    private fun Category.toCategoryResult(): CategoryResult {
        // Recurses up the parent chain, so a category with two ancestors yields three nested
        // CategoryResult objects.
        return CategoryResult(id = id, label = label, parent = parent?.toCategoryResult())
    }

    private fun getCurrentAttributeValue(
        predictionResponse: AttributePredictionResponse?,
        attributeName: String
    ): SelectOption? =
        predictionResponse?.prediction?.attributes?.find { it.attributeName == attributeName }?.run {
            // The prediction has no description, so the option's description is set to null.
            SelectOption(id = valueId, label = valueLabel, description = null)
        }
}
