/*
 * Event types that Jackson reads and writes as lowercase click and view through JsonProperty.
 */
package no.fenrivex.suggestions.repository.response.suggestions

import com.fasterxml.jackson.annotation.JsonProperty

@Suppress("ktlint:standard:enum-entry-name-case")
enum class PulseEventType {
    @JsonProperty("click")
    Click,

    @JsonProperty("view")
    View,
}
