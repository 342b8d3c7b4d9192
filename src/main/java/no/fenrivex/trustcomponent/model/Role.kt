/*
 * Marks which side of a trade a party is on, read from JSON.
 */
package no.fenrivex.trustcomponent.model

import com.fasterxml.jackson.annotation.JsonProperty

enum class Role {
    @JsonProperty("BUYER")
    BUYER,

    @JsonProperty("SELLER")
    SELLER,
}
