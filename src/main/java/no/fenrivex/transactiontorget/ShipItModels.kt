package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.makeoffer.api.PriceEstimate
import java.io.Serializable

/** An ad whose seller ships it: its price, the shipping price line and the buy-now and make-offer buttons. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class OptedIn(
    @JsonProperty("tradeTypeText") val tradeTypeText: String,
    @JsonProperty("price") val price: String? = null,
    @JsonProperty("emptyPriceText") val emptyPriceText: String? = null,
    @JsonProperty("shippingPriceInfo") val shippingPriceInfo: ShippingPriceInfo,
    @JsonProperty("actions") val actions: MakeOfferActions,
    @JsonProperty("badge") val badge: String? = null,
    @JsonProperty("priceEstimate") val priceEstimate: PriceEstimate? = null,
    @JsonProperty("shipItInfo") val shipItInfo: ShipItInfo,
) : Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class MakeOfferActions(
    @JsonProperty("makeOfferBtn") val makeOfferBtn: Action,
    @JsonProperty("buyNowBtn") val buyNowBtn: Action? = null,
) : Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class ShippingPriceInfo(
    @JsonProperty("text") val text: String,
    @JsonProperty("altText") val altText: String? = null,
) : Serializable

/** What shipping with the service is, with the button that opens its onboarding sheet. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ShipItInfo(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("actions") val actions: ShipItInfoActions,
    @JsonProperty("onboardingModal") val onboardingModal: OnboardingModal,
) : Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class ShipItInfoActions(@JsonProperty("showOnboarding") val showOnboarding: Action) : Serializable

/** An ad whose seller does not ship it: its trade type and price. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NotOptedIn(
    @JsonProperty("tradeTypeText") val tradeTypeText: String,
    @JsonProperty("tradeType") val tradeType: TradeType = TradeType.UNKNOWN,
    @JsonProperty("priceText") val priceText: String? = null,
) : Serializable {
    enum class TradeType { SELL, WANTED, GIVEAWAY, UNKNOWN }
}

/** The box asking the buyer to write to the seller. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ContactSeller(
    @JsonProperty("text") val text: String,
    @JsonProperty("actions") val actions: ContactSellerActions,
) : Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class ContactSellerActions(@JsonProperty("action") val action: Action) : Serializable

/** The buyer's request that the seller ship the ad, and what it answers once made. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SuggestShipping(
    @JsonProperty("title") val title: String = "",
    @JsonProperty("text") val text: String = "",
    @JsonProperty("textWithLinks") val textWithLinks: TextWithLinks? = null,
    @JsonProperty("actions") val actions: SuggestShippingActions? = null,
) : Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class SuggestShippingActions(@JsonProperty("suggestShipping") val suggestShipping: Action? = null) : Serializable

object SuggestShippingContext {
    enum class SuggestionStatus { SUGGEST_SHIPPING_AVAILABLE, SHIPPING_ALREADY_SUGGESTED }
}

/** The onboarding sheet of the service: its steps, each with its picture, and the read-more link. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class OnboardingModal(
    @JsonProperty("title") val title: String,
    @JsonProperty("details") val details: List<OnboardingModalDetail> = emptyList(),
    @JsonProperty("actions") val actions: OnboardingModalActions,
) : Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class OnboardingModalDetail(
    @JsonProperty("id") val id: String,
    @JsonProperty("title") val title: String,
    @JsonProperty("text") val text: String,
    @JsonProperty("altText") val altText: String? = null,
) : Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class OnboardingModalActions(@JsonProperty("readMore") val readMore: Action) : Serializable

/** The picture of an onboarding step, by the step's id; null for a step that has none. */
fun getOnboardingImage(id: String): Int? = when (id) {
    "buyNow" -> R.drawable.onboarding_buy_now
    "payment" -> R.drawable.onboarding_payment
    "paymentReceived" -> R.drawable.onboarding_payment_received
    "notification" -> R.drawable.onboarding_notification
    "sellWithBuyNow" -> R.drawable.onboarding_sell_with_buy_now
    "shippingInfo" -> R.drawable.onboarding_shipping_info
    else -> null
}
