/*
 * Feedback party roles, serialized to and from JSON as BUYER or SELLER.
 */
package no.fenrivex.trust.feature.feedback.input.model

import com.fasterxml.jackson.annotation.JsonProperty

internal enum class Role {
    @JsonProperty("BUYER")
    BUYER,

    @JsonProperty("SELLER")
    SELLER
}
