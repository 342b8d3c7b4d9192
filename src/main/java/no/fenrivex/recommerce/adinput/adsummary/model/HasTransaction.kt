/*
 * Jackson model that wraps a nullable actions object read from the actions property.
 */
package no.fenrivex.recommerce.adinput.adsummary.model

import com.fasterxml.jackson.annotation.JsonProperty

data class HasTransaction(
    @JsonProperty("actions")
    val actions: Actions?
)
