/*
 * Describes one action the server offers for an ad and classes it as a link or a request by its
 * HTTP method.
 */
package no.fenrivex.adinput.data.adSummary

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.data.managead.domain.AdActionMethod
import no.fenrivex.adinput.data.managead.domain.AdActionName
import no.fenrivex.android.clientmessage.model.ClientMessage

data class AdSummaryAction(
    @JsonProperty("label")
    val label: String,
    @JsonProperty("method")
    val httpMethod: AdActionMethod,
    @JsonProperty("name")
    val name: AdActionName,
    @JsonProperty("url")
    val urlPath: String,
    @JsonProperty("client-message")
    val clientMessage: ClientMessage? = null,
) {
    /**
     * Only GET counts as a link, and every other method makes isActionType true. Both flags are
     * fixed when the object is constructed.
     */
    val isLinkType: Boolean = httpMethod == AdActionMethod.GET
    val isActionType: Boolean = !isLinkType
}
