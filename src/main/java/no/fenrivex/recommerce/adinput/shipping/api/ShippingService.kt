package no.fenrivex.recommerce.adinput.shipping.api

import arrow.core.Either
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.recommerce.adinput.shipping.data.ShippingPageData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/** The shipping step's gateway service: the page for an ad, and the seller's shipping choice for it. */
interface ShippingService {
    @Headers("FINN-GW-Service: RC-ITEM-CREATION-FLOW-API")
    @GET("/items/{adId}/shipping")
    suspend fun getShippingPage(@Path("adId") adId: Long): Either<Throwable, ShippingPageData>

    @Headers("FINN-GW-Service: RC-ITEM-CREATION-FLOW-API")
    @POST("/items/{adId}/shipping")
    suspend fun saveShipping(@Path("adId") adId: Long, @Body request: ShippingRequest): Either<Throwable, ShippingPageData>
}

/** What the seller chose: meet up only, or a package size with its providers, the address and the sell-faster options. */
data class ShippingRequest(
    @JsonProperty("meetup") val meetup: Boolean,
    @JsonProperty("size") val size: String?,
    @JsonProperty("providers") val providers: List<String>,
    @JsonProperty("name") val name: String?,
    @JsonProperty("phoneNumber") val phoneNumber: String?,
    @JsonProperty("address") val address: String?,
    @JsonProperty("postalCode") val postalCode: String?,
    @JsonProperty("rememberAddress") val rememberAddress: Boolean,
    @JsonProperty("buyNow") val buyNow: Boolean,
    @JsonProperty("sellerPaysShipping") val sellerPaysShipping: Boolean,
    @JsonProperty("freeShippingReward") val freeShippingReward: Boolean,
)

/** A package size, as far as the page reads it: which icon shows it. */
class Size {
    enum class IconId { XSMALL, SMALL, SMALL_PLUS, MEDIUM, LARGE, XLARGE }
}

/** A shipping provider's product the seller may offer. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ShippingOption(
    @JsonProperty("name") val name: String = "",
    @JsonProperty("title") val title: String = name,
    @JsonProperty("text") val text: String = "",
    @JsonProperty("altText") val altText: String? = null,
    @JsonProperty("product") val product: String = "",
    @JsonProperty("provider") val provider: String = "",
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class ShippingProvidersActions(@JsonProperty("change") val change: no.fenrivex.transactiontorget.Action? = null)

/** The providers that carry a package of the picked size from the seller's address. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ShippingProviders(
    @JsonProperty("title") val title: String = "",
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("subText") val subText: String = "",
    @JsonProperty("collapsedText") val collapsedText: String = "",
    @JsonProperty("options") val options: List<ShippingOption> = emptyList(),
    @JsonProperty("actions") val actions: ShippingProvidersActions = ShippingProvidersActions(),
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class BuyNow(
    @JsonProperty("title") val title: String = "",
    @JsonProperty("text") val text: String = "",
    @JsonProperty("incentiveBanner") val incentiveBanner: String? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class Bid(@JsonProperty("title") val title: String = "")

/** How buyers may buy: at the seller's price (buy now) or by offers alone. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SellingOptions(
    @JsonProperty("selling") val selling: String = "",
    @JsonProperty("buyNow") val buyNow: BuyNow = BuyNow(),
    @JsonProperty("bid") val bid: Bid = Bid(),
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class SellerPaysShipping(
    @JsonProperty("title") val title: String = "",
    @JsonProperty("text") val text: String = "",
    @JsonProperty("subText") val subText: String = "",
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class FreeShippingRewardActions(@JsonProperty("readMore") val readMore: no.fenrivex.transactiontorget.Action = no.fenrivex.transactiontorget.Action())

/** The seller's reward of a shipping that the buyer does not pay; [used] once spent. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FreeShippingReward(
    @JsonProperty("title") val title: String = "",
    @JsonProperty("text") val text: String = "",
    @JsonProperty("subText") val subText: String = "",
    @JsonProperty("used") val used: Boolean = false,
    @JsonProperty("callout") val callout: String? = null,
    @JsonProperty("actions") val actions: FreeShippingRewardActions = FreeShippingRewardActions(),
)

/** What may sell the item faster: the seller paying the shipping, or a free-shipping reward. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SellFaster(
    @JsonProperty("title") val title: String = "",
    @JsonProperty("sellerPaysShipping") val sellerPaysShipping: SellerPaysShipping? = null,
    @JsonProperty("freeShippingReward") val freeShippingReward: FreeShippingReward? = null,
)
