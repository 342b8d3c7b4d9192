/*
 * Holds an expand link's display text, path and optional query params.
 */
package no.fenrivex.suggestions.model.suggestions

data class ExpandLinkUi(
    val params: Map<String, List<String>>?,
    val path: String,
    val text: String,
)
