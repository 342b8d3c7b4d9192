/*
 * Holds one tracking action: its name, object, optional target and type.
 */
package no.fenrivex.suggestions.model.suggestions

data class PulseActionUi(
    val intent: String?,
    val name: String,
    val pulseObject: PulseObjectUi,
    val target: PulseTargetUi?,
    val type: String?
)
