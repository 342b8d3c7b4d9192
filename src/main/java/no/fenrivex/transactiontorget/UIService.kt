package no.fenrivex.transactiontorget

import arrow.core.Either
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/** The transaction API's UI service: the ship-it sections of an ad's object page. */
interface UIService {
    @GET("ui/objectpage/{adId}")
    @Headers("FINN-GW-Service: TJT-API")
    suspend fun getShippingInfo(@Path("adId") adId: Long): Either<Throwable, ShippingInfoResponse>
}

/** The ship-it sections of an ad: its sidebar's buy and contact options. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ShippingInfoResponse(
    @JsonProperty("adId") val adId: Long,
    @JsonProperty("sections") val sections: ShippingInfoSections = ShippingInfoSections(),
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class ShippingInfoSections(@JsonProperty("sidebar") val sidebar: ShippingInfoSidebar? = null)

/** The buy options of an ad that ships (absent when it doesn't) and the contact box beside them. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ShippingInfoSidebar(
    @JsonProperty("optedIn") val optedIn: OptedIn? = null,
    @JsonProperty("contactSeller") val contactSeller: ContactSeller? = null,
)
