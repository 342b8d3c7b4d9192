package no.fenrivex.recommerce.attribute.models

/** The item's select attributes with their predicted values, its category and the prediction's id. */
data class AttributesResult(
    val attributes: List<SelectTypeAttribute>,
    val category: CategoryResult,
    val predictionId: String,
)

data class CategoryResult(
    val id: Int,
    val label: String,
    val parent: CategoryResult? = null,
)

/** Which of the item's attributes still lack a value: none, only the condition, or others. */
enum class MissingAttributesState { NoMissingAttributes, MissingCondition, MissingOtherAttributes }
