/*
 * Holds one ad summary that Jackson builds from JSON, including its list of available actions, its
 * state and its timestamps, which stay as raw strings. The JSON key "model" fills adType.
 * findAction lets callers pick one of those actions by name.
 */
package com.oblera.nmp.foundation.adinput.managead

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.adinput.data.managead.domain.AdActionName
import no.fenrivex.android.clientmessage.model.ClientMessage
import no.fenrivex.android.domain.AdInType

data class AdSummaryResult(
    @JsonProperty("actions")
    val actions: List<AdSummaryAction>,
    @JsonProperty("created")
    val created: String,
    @JsonProperty("data")
    val data: AdSummaryData?,
    @JsonProperty("externalData")
    val externalData: AdSummaryExternalData?,
    @JsonProperty("id")
    val id: Long,
    @JsonProperty("vertical")
    val vertical: String,
    @JsonProperty("mode")
    val mode: String,
    @JsonProperty("model")
    val adType: AdInType,
    @JsonProperty("review")
    val review: String,
    @JsonProperty("state")
    val state: AdSummaryState,
    @JsonProperty("updated")
    val updated: String,
    @JsonProperty("expires")
    val expires: String?,
    @JsonProperty("daysUntilExpires")
    val daysUntilExpires: Int?,
    @JsonProperty("client-message")
    val clientMessage: ClientMessage? = null,
) {
    /**
     * Scans actions in list order and returns the first one whose name matches. It returns null
     * when no action matches or the list is empty.
     */
    fun findAction(name: AdActionName): AdSummaryAction? {
        return actions.find { it.name == name }
    }
}
