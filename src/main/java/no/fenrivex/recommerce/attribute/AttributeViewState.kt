package no.fenrivex.recommerce.attribute

import no.fenrivex.recommerce.attribute.models.MissingAttributesState
import no.fenrivex.recommerce.attribute.models.SelectTypeAttribute
import no.fenrivex.ui.components.compose.result.State

/** What the attribute step shows: the attributes, the one whose options are open, the category. */
data class AttributeViewState(
    val state: State<Unit>,
    val selectTypeAttributeList: List<SelectTypeAttribute>,
    val currentlyOpenSelectOption: SelectTypeAttribute?,
    val categoryLabel: String,
    val categoryId: String,
    val missingAttributesState: MissingAttributesState,
    val isPredictionReady: Boolean,
    val predictionId: String,
)
