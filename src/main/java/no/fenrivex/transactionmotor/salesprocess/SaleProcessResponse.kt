package no.fenrivex.transactionmotor.salesprocess

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

/** The parts of a car sale process that the entries carry: its contract and its steps' style and state. */
object SaleProcessResponse {
    data class ContractDetails(
        @JsonProperty("id") val id: String?,
        @JsonProperty("title") val title: String?,
    )

    object Step {
        enum class Style { DEFAULT, FOCUS, WARNING, ERROR }

        enum class State {
            ACTIVE,
            COMPLETED,
            PENDING,

            @JsonEnumDefaultValue
            UNKNOWN
        }
    }
}
