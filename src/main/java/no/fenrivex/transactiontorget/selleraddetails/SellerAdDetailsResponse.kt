package no.fenrivex.transactiontorget.selleraddetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Header

/** The seller's page of an ad's transaction: the ad and, while no bid is accepted, the bids. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SellerAdDetailsResponse(
    @JsonProperty("context") val context: SellerResponseContext,
    @JsonProperty("sections") val sections: SellerAdDetailsSections,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class SellerResponseContext(@JsonProperty("adId") val adId: Long)

@JsonIgnoreProperties(ignoreUnknown = true)
data class SellerAdDetailsSections(
    @JsonProperty("adInfo") val adInfo: Header,
    @JsonProperty("waitingForAccept") val waitingForAccept: WaitingForAccept? = null,
)

/** The bids waiting for the seller, with what the page tells about accepting one. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class WaitingForAccept(
    @JsonProperty("title") val title: String,
    @JsonProperty("text") val text: String,
    @JsonProperty("serviceInfo") val serviceInfo: ServiceInfo,
    @JsonProperty("bids") val bids: List<Bid> = emptyList(),
) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ServiceInfo(@JsonProperty("text") val text: String)
}
