/*
 * Holds an extra's id, label and its list of values.
 */
package no.fenrivex.suggestions.model.suggestions

data class ExtraUi(
    val id: String,
    val label: String,
    val values: List<String>,
)
