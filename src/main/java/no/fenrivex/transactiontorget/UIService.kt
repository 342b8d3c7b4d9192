package no.fenrivex.transactiontorget

import arrow.core.Either
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/** The transaction API's UI service: the ship-it sections of an ad's object page, and the buyer's request that its seller ship it. */
interface UIService {
    @GET("ui/objectpage/{adId}")
    @Headers("FINN-GW-Service: TJT-API")
    suspend fun getShippingInfo(@Path("adId") adId: Long): Either<Throwable, ShippingInfoResponse>

    @POST("ui/objectpage/{adId}/suggestshipping")
    @Headers("FINN-GW-Service: TJT-API")
    suspend fun suggestShipping(@Path("adId") adId: Long)
}

/** The ship-it sections of an ad: its sidebar's buy and contact options. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ShippingInfoResponse(
    @JsonProperty("adId") val adId: Long,
    @JsonProperty("sections") val sections: ShippingInfoSections = ShippingInfoSections(),
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class ShippingInfoSections(@JsonProperty("sidebar") val sidebar: ShippingInfoSidebar? = null)

/**
 * The buy options of an ad that ships (absent when it doesn't) and the contact box beside them; for an ad that
 * doesn't ship, the buyer's request that its seller ship it, and whether the buyer has asked already.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ShippingInfoSidebar(
    @JsonProperty("optedIn") val optedIn: OptedIn? = null,
    @JsonProperty("contactSeller") val contactSeller: ContactSeller? = null,
    @JsonProperty("suggestShipping") val suggestShipping: SuggestShipping? = null,
    @JsonProperty("suggestionStatus") val suggestionStatus: SuggestShippingContext.SuggestionStatus? = null,
)
