/*
 * One suggested item as the suggestions service returns it. Extras, labels, id and trade type are
 * non-null, while image, location, price, title and tracking are optional. The location uses the
 * shared response type from the parent package.
 */
package no.fenrivex.suggestions.repository.response.suggestions

import com.fasterxml.jackson.annotation.JsonProperty

data class Item(
    @JsonProperty("extras")
    val extras: List<Extra>,
    @JsonProperty("image")
    val image: Image?,
    @JsonProperty("itemId")
    val itemId: String,
    @JsonProperty("location")
    val location: no.fenrivex.suggestions.repository.response.Location?,
    @JsonProperty("labels")
    val labels: List<Label>,
    @JsonProperty("price")
    val price: Price?,
    @JsonProperty("title")
    val title: String?,
    @JsonProperty("tradeType")
    val tradeType: String,
    @JsonProperty("tracking")
    val tracking: Tracking?,
)
