/*
 * Wraps a trade's status from JSON. isOpen is true only for OPEN, so CLOSED or null gives false.
 */
package no.fenrivex.trustcomponent.model

import com.fasterxml.jackson.annotation.JsonProperty

data class Trade(
    @JsonProperty("status")
    val status: Status?,
) {
    fun isOpen(): Boolean = status == Status.OPEN

    enum class Status {
        @JsonProperty("OPEN")
        OPEN,

        @JsonProperty("CLOSED")
        CLOSED,
    }
}
