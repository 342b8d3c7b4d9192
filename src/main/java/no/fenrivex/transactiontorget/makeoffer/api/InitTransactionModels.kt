package no.fenrivex.transactiontorget.makeoffer.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Fee

/** What the offer is about and the choices made so far; sent back with each request of the flow. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiContext(
    @JsonProperty("adID") val adID: Long,
    @JsonProperty("buyNow") val buyNow: Boolean = false,
    @JsonProperty("bid") val bid: Int? = null,
    @JsonProperty("rewardId") val rewardId: String? = null,
    @JsonProperty("shippingProduct") val shippingProduct: String? = null,
    @JsonProperty("insuranceProducts") val insuranceProducts: List<String>? = null,
)

/** A page's heading. */
data class Head(@JsonProperty("title") val title: String? = null, @JsonProperty("text") val text: String? = null)

/** One page of the make-offer flow: its sections as the API gives them. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Page(@JsonProperty("sections") val sections: Map<String, Any?> = emptyMap())

/** The bid step: the ad, the current bid and the buyer's last bid. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BidPage(@JsonProperty("sections") val sections: BidSections = BidSections())

@JsonIgnoreProperties(ignoreUnknown = true)
data class BidSections(
    @JsonProperty("head") val head: Head? = null,
    @JsonProperty("ad") val ad: Ad? = null,
    @JsonProperty("bid") val bid: BidInput? = null,
    @JsonProperty("lastBid") val lastBid: Int? = null,
    @JsonProperty("message") val message: String? = null,
)

/** The amount field of the bid step, with the limits the API sets. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BidInput(
    @JsonProperty("amount") val amount: Int? = null,
    @JsonProperty("min") val min: Int? = null,
    @JsonProperty("max") val max: Int? = null,
    @JsonProperty("errorMessage") val errorMessage: String? = null,
)

/** The rules the buyer's name and phone number are checked by. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Validation(
    @JsonProperty("nameRules") val nameRules: NameRules? = null,
    @JsonProperty("phoneNumberRules") val phoneNumberRules: PhoneNumberRules? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class NameRules(
    @JsonProperty("minLength") val minLength: Int = 0,
    @JsonProperty("minLengthMessage") val minLengthMessage: String = "",
    @JsonProperty("maxLength") val maxLength: Int = Int.MAX_VALUE,
    @JsonProperty("maxLengthMessage") val maxLengthMessage: String = "",
    @JsonProperty("allowedCharacters") val allowedCharacters: String = "",
    @JsonProperty("allowedCharactersMessage") val allowedCharactersMessage: String = "",
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class PhoneNumberRules(@JsonProperty("invalidNumberMessage") val invalidNumberMessage: String = "")

@JsonIgnoreProperties(ignoreUnknown = true)
data class Pages(
    @JsonProperty("bidPage") val bidPage: BidPage? = null,
    @JsonProperty("contactDetails") val contactDetails: Page? = null,
    @JsonProperty("deliveryPage") val deliveryPage: Page? = null,
    @JsonProperty("shipping") val shipping: Page? = null,
    @JsonProperty("insurance") val insurance: Page? = null,
    @JsonProperty("summary") val summary: Page? = null,
)

/** The pages of the make-offer flow for an ad, for the choices in its context. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class InitTransactionResponse(
    @JsonProperty("apiContext") val apiContext: ApiContext,
    @JsonProperty("pages") val pages: Pages,
    @JsonProperty("validation") val validation: Validation? = null,
)

/** Asks for the flow's pages again after the buyer changed a choice. */
data class InitTransactionRequest(@JsonProperty("apiContext") val apiContext: ApiContext)

/** The buyer's offer as it is sent: the context with the bid and the buyer's contact details. */
data class InitPaymentTransactionRequest(
    @JsonProperty("apiContext") val apiContext: ApiContext,
    @JsonProperty("message") val message: String? = null,
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("mobileNumber") val mobileNumber: String? = null,
)

/** The transaction the offer made, and where the buyer pays for it. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class InitPaymentTransactionResponse(
    @JsonProperty("transactionId") val transactionId: String,
    @JsonProperty("billingRedirectUrl") val billingRedirectUrl: String?,
)

/** The total the buyer pays: the fees and what the service includes. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TotalPriceEstimateResponse(
    @JsonProperty("fees") val fees: List<Fee>? = null,
    @JsonProperty("serviceInfo") val serviceInfo: ServiceInfo? = null,
) {
    data class ServiceInfo(@JsonProperty("title") val title: String? = null, @JsonProperty("details") val details: List<String>? = null)
}

@JsonIgnoreProperties(ignoreUnknown = true)
data class Street(@JsonProperty("id") val id: String, @JsonProperty("name") val name: String)

@JsonIgnoreProperties(ignoreUnknown = true)
data class StreetNamesResponse(@JsonProperty("streets") val streets: List<Street> = emptyList())

@JsonIgnoreProperties(ignoreUnknown = true)
data class StreetNumber(@JsonProperty("deliveryPointId") val deliveryPointId: Long, @JsonProperty("streetNumber") val streetNumber: String)

@JsonIgnoreProperties(ignoreUnknown = true)
data class StreetNumbersResponse(@JsonProperty("streetNumbers") val streetNumbers: List<StreetNumber> = emptyList())

@JsonIgnoreProperties(ignoreUnknown = true)
data class CityResponse(@JsonProperty("city") val city: String?)

@JsonIgnoreProperties(ignoreUnknown = true)
data class Floor(@JsonProperty("floorType") val floorType: String, @JsonProperty("floorNo") val floorNo: Int)

@JsonIgnoreProperties(ignoreUnknown = true)
data class FloorsResponse(@JsonProperty("floors") val floors: List<Floor> = emptyList())

@JsonIgnoreProperties(ignoreUnknown = true)
data class Household(@JsonProperty("householdId") val householdId: String)

@JsonIgnoreProperties(ignoreUnknown = true)
data class HouseholdsResponse(@JsonProperty("households") val households: List<Household> = emptyList())

/** Where the payment of an offer stands while it is started. */
sealed interface PaymentState {
    data object Loading : PaymentState
    data class Success(val data: no.fenrivex.transactiontorget.makeoffer.data.PaymentData) : PaymentState
    data class Error(val throwable: Throwable) : PaymentState
}
