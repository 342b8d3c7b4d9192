/*
 * Holds one action offered on an ad summary, mapped from JSON with Jackson field names, and
 * classifies it by HTTP method.
 */
package com.oblera.nmp.foundation.adinput.managead

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.adinput.data.managead.domain.AdActionMethod
import no.fenrivex.adinput.data.managead.domain.AdActionName
import no.fenrivex.android.clientmessage.model.ClientMessage

data class AdSummaryAction(
    @field:JsonProperty("label") val label: String,
    @field:JsonProperty("method") val httpMethod: AdActionMethod,
    @field:JsonProperty("name") val name: AdActionName,
    @field:JsonProperty("path") val urlPath: String,
    @field:JsonProperty("client-message") val clientMessage: ClientMessage? = null,
) {
    /**
     * Only GET counts as a link; every other method makes the action an action type, so the two
     * flags are always opposite.
     */
    val isLinkType = httpMethod == AdActionMethod.GET
    val isActionType = !isLinkType
}
