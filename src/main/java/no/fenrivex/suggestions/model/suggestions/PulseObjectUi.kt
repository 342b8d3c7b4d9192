/*
 * Describes the object an action is about; every field may be null.
 */
package no.fenrivex.suggestions.model.suggestions

data class PulseObjectUi(
    val elementType: String?,
    val id: String?,
    val rank: Int?,
    val type: String?
)
