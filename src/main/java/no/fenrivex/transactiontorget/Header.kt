package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** The ad a transaction is about, as a status page's header shows it. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Header(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("text") val text: String = "",
    @JsonProperty("image") val image: String? = null,
    @JsonProperty("buyerImage") val buyerImage: String? = null,
    @JsonProperty("bidString") val bidString: String? = null,
    @JsonProperty("priceString") val priceString: String? = null,
)
