/*
 * Holds a title and text that Jackson binds to the matching JSON properties.
 */
package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonProperty

data class Banner(@JsonProperty("title") val title: String,@JsonProperty("text") val text: String)
