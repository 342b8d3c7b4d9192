/*
 * Holds a label's id and text, filled from the response label's value.
 */
package no.fenrivex.suggestions.model.suggestions

data class LabelUi(
    val id: String,
    val text: String,
)
