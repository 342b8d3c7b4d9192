/*
 * Holds one action read from JSON: text, alt text, disabled flag, confirmation and link, all
 * optional. It is Serializable and marked @Stable for Compose.
 */
package no.fenrivex.transactiontorget

import androidx.compose.runtime.Stable

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

@Stable
data class Action(
    @JsonProperty("text")
    val text: String? = null,
    @JsonProperty("altText")
    val altText: String? = null,
    @JsonProperty("disabled")
    val disabled: Boolean? = false,
    @JsonProperty("confirmation")
    val confirmation: Confirmation? = null,
    @JsonProperty("link")
    val link: String? = null
) : Serializable
