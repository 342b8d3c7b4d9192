/*
 * Optional details of the target an action points at; all nullable.
 */
package no.fenrivex.suggestions.model.suggestions

data class PulseTargetUi(
    val category: String?,
    val contentId: String?,
    val id: String?,
    val name: String?,
    val type: String?
)
