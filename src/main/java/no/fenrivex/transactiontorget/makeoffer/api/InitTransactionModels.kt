package no.fenrivex.transactiontorget.makeoffer.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import no.fenrivex.transactiontorget.Action
import no.fenrivex.transactiontorget.Confirmation
import no.fenrivex.transactiontorget.TextWithLinks
import no.fenrivex.transactiontorget.makeoffer.data.TextData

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
@JsonIgnoreProperties(ignoreUnknown = true)
data class Head(@JsonProperty("title") val title: String? = null, @JsonProperty("text") val text: String? = null) : Serializable

/** The bid step: the ad, the amount field, the message to the seller and the buyer's last bid. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BidPage(@JsonProperty("sections") val sections: BidSections = BidSections())

@JsonIgnoreProperties(ignoreUnknown = true)
data class BidSections(
    @JsonProperty("head") val head: Head? = null,
    @JsonProperty("ad") val ad: Ad? = null,
    @JsonProperty("bid") val bid: PaymentInfo? = null,
    @JsonProperty("lastBid") val lastBid: LastBid? = null,
    @JsonProperty("message") val message: Message? = null,
    @JsonProperty("actions") val actions: StepActions? = null,
)

/** A step's next button: its text going forward, and when the buyer edits from the summary. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class StepActions(@JsonProperty("next") val next: Action? = null, @JsonProperty("save") val save: Action? = null) {
    fun title(isEditMode: Boolean): String = (if (isEditMode) save?.text ?: next?.text else next?.text).orEmpty()
}

/**
 * An amount line: the bid field of the bid step, or a line of the price (offer, safe payment,
 * shipping, insurances, total). amount is the formatted amount (it may carry tags), amountSR what
 * a screen reader says for it and rawValue the number; the bid field adds the limits an offer
 * must keep to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PaymentInfo(
    @JsonProperty("amount") val amount: String = "",
    @JsonProperty("amountSR") val amountSR: String? = null,
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("rawValue") val rawValue: Double? = null,
    @JsonProperty("min") val min: Int? = null,
    @JsonProperty("minString") val minString: String? = null,
    @JsonProperty("max") val max: Int? = null,
    @JsonProperty("errorMessage") val errorMessage: String? = null,
    @JsonProperty("description") val description: Description? = null,
    @JsonProperty("actions") val actions: FeeActions? = null,
) : Serializable {
    val amountString: String get() = amount
    val altText: String? get() = amountSR

    /** The amount as the price lines draw it. */
    val amountTextData: TextData get() = TextData(amount, amountSR ?: "")
}

/** The buyer's previous offer on the ad, as text with tags. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LastBid(@JsonProperty("text") val text: String = "")

/** The message field of the bid step. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Message(
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("subText") val subText: String? = null,
    @JsonProperty("placeholderText") val placeholderText: String? = null,
    @JsonProperty("maxLength") val maxLength: Int = Int.MAX_VALUE,
    @JsonProperty("errorMessage") val errorMessage: String? = null,
)

/** The contact details step: the buyer's name and mobile number as the API last knew them. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ContactDetailsPage(@JsonProperty("sections") val sections: ContactDetailsSections = ContactDetailsSections())

@JsonIgnoreProperties(ignoreUnknown = true)
data class ContactDetailsSections(
    @JsonProperty("head") val head: Head? = null,
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("phoneNumber") val phoneNumber: String? = null,
    @JsonProperty("actions") val actions: StepActions? = null,
)

/** The delivery address step, with the address the buyer used last. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DeliveryPage(@JsonProperty("sections") val sections: DeliverySections = DeliverySections())

@JsonIgnoreProperties(ignoreUnknown = true)
data class DeliverySections(
    @JsonProperty("head") val head: Head? = null,
    @JsonProperty("address") val address: DeliveryAddress? = null,
    @JsonProperty("checkBox") val checkBox: DeliveryCheckBox? = null,
    @JsonProperty("actions") val actions: StepActions? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class DeliveryCheckBox(@JsonProperty("saveAddress") val saveAddress: Action? = null)

@JsonIgnoreProperties(ignoreUnknown = true)
data class DeliveryAddress(
    @JsonProperty("details") val details: AddressDetails? = null,
    @JsonProperty("actions") val actions: AddressActions? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class AddressDetails(
    @JsonProperty("streetName") val streetName: String? = null,
    @JsonProperty("streetNo") val streetNo: String? = null,
    @JsonProperty("postalCode") val postalCode: String? = null,
    @JsonProperty("city") val city: String? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class AddressActions(@JsonProperty("title") val title: String? = null, @JsonProperty("change") val change: Action? = null)

/** The shipping step: the carriers that serve the buyer's address, and the rewards the buyer may use. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ShippingPage(@JsonProperty("sections") val sections: ShippingSections = ShippingSections())

@JsonIgnoreProperties(ignoreUnknown = true)
data class ShippingSections(
    @JsonProperty("head") val head: Head? = null,
    @JsonProperty("providers") val providers: Providers? = null,
    @JsonProperty("rewards") val rewards: Rewards? = null,
    @JsonProperty("rewardCenter") val rewardCenter: RewardCenter? = null,
    @JsonProperty("actions") val actions: ShippingActions = ShippingActions(),
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class ShippingActions(
    @JsonProperty("select") val select: Action? = null,
    @JsonProperty("back") val back: Action? = null,
    @JsonProperty("close") val close: Action? = null,
    @JsonProperty("next") val next: Action? = null,
    @JsonProperty("save") val save: Action? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class Providers(@JsonProperty("options") val options: List<Option> = emptyList())

/** A carrier or an insurance the buyer can choose; product is what the API's context names it by. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Option(
    @JsonProperty("product") val product: String = "",
    @JsonProperty("name") val name: String = "",
    @JsonProperty("title") val title: String = "",
    @JsonProperty("subTitle") val subTitle: String? = null,
    @JsonProperty("text") val text: String = "",
    @JsonProperty("altText") val altText: String? = null,
    @JsonProperty("subText") val subText: String? = null,
    @JsonProperty("priceString") val priceString: String? = null,
    @JsonProperty("estimatedDeliveryTime") val estimatedDeliveryTime: String? = null,
    @JsonProperty("servicePointsSection") val servicePointsSection: ServicePointsSection? = null,
    @JsonProperty("doorDeliverySection") val doorDeliverySection: DoorDeliverySection? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class ServicePointsSection(
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("selectedServicePoint") val selectedServicePoint: SelectedServicePoint,
    @JsonProperty("availableServicePoints") val availableServicePoints: List<SelectedServicePoint> = emptyList(),
)

/** A pick-up point of a carrier, as the pick-up point sheet lists it. */
typealias ServicePoint = SelectedServicePoint

/** A pick-up point of a carrier. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SelectedServicePoint(
    @JsonProperty("id") val id: String = "",
    @JsonProperty("name") val name: String = "",
    @JsonProperty("address") val address: String = "",
    @JsonProperty("postalCode") val postalCode: String = "",
    @JsonProperty("city") val city: String = "",
) : Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class DoorDeliverySection(@JsonProperty("doorDeliveryCheckBox") val doorDeliveryCheckBox: CheckBox = CheckBox())

@JsonIgnoreProperties(ignoreUnknown = true)
data class CheckBox(@JsonProperty("text") val text: String = "", @JsonProperty("isChecked") val isChecked: Boolean = false)

/** The insurance step: the insurances on offer and the terms the buyer accepts. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class InsurancePage(@JsonProperty("sections") val sections: InsuranceSections = InsuranceSections())

@JsonIgnoreProperties(ignoreUnknown = true)
data class InsuranceSections(
    @JsonProperty("head") val head: Head? = null,
    @JsonProperty("moreInfo") val moreInfo: MoreInfo? = null,
    @JsonProperty("providers") val providers: Providers? = null,
    @JsonProperty("terms") val terms: Terms? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class MoreInfo(@JsonProperty("title") val title: String? = null, @JsonProperty("text") val text: String? = null)

@JsonIgnoreProperties(ignoreUnknown = true)
data class Terms(
    @JsonProperty("textWithLinks") val textWithLinks: TextWithLinks? = null,
    @JsonProperty("consent") val consent: String? = null,
    @JsonProperty("errorMessage") val errorMessage: String? = null,
)

/** The summary step: the offer with its fees, the delivery, shipping and insurance chosen, and the ways to pay. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SummaryPage(@JsonProperty("sections") val sections: SummarySections = SummarySections())

@JsonIgnoreProperties(ignoreUnknown = true)
data class SummarySections(
    @JsonProperty("head") val head: Head? = null,
    @JsonProperty("ad") val ad: Ad? = null,
    @JsonProperty("fees") val fees: Fees? = null,
    @JsonProperty("expressCheckout") val expressCheckout: ExpressCheckoutInfo? = null,
    @JsonProperty("rewards") val rewards: Rewards? = null,
    @JsonProperty("rewardCenter") val rewardCenter: RewardCenter? = null,
    @JsonProperty("delivery") val delivery: SummaryDelivery? = null,
    @JsonProperty("shipping") val shipping: SummaryItemData? = null,
    @JsonProperty("insurance") val insurance: SummaryItemData? = null,
    @JsonProperty("payment") val payment: Payment? = null,
    @JsonProperty("actions") val actions: StepActions? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class ExpressCheckoutInfo(@JsonProperty("text") val text: String = "")

@JsonIgnoreProperties(ignoreUnknown = true)
data class SummaryActions(@JsonProperty("change") val change: Action? = null, @JsonProperty("add") val add: Action? = null)

@JsonIgnoreProperties(ignoreUnknown = true)
data class SummaryDelivery(
    @JsonProperty("title") val title: String = "",
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("phoneNumber") val phoneNumber: String? = null,
    @JsonProperty("actions") val actions: SummaryActions = SummaryActions(),
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class SummaryItemData(
    @JsonProperty("title") val title: String = "",
    @JsonProperty("text") val text: String = "",
    @JsonProperty("subTitle") val subTitle: String? = null,
    @JsonProperty("selectedServicePointName") val selectedServicePointName: String? = null,
    @JsonProperty("actions") val actions: SummaryActions? = null,
)

/** The ways to pay and the terms that go with them. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Payment(@JsonProperty("terms") val terms: Terms? = null, @JsonProperty("actions") val actions: PaymentActions? = null)

@JsonIgnoreProperties(ignoreUnknown = true)
data class PaymentActions(
    @JsonProperty("vipps") val vipps: PaymentAction? = null,
    @JsonProperty("mobilePay") val mobilePay: PaymentAction? = null,
    @JsonProperty("swish") val swish: PaymentAction? = null,
    @JsonProperty("card") val card: PaymentAction? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class PaymentAction(
    @JsonProperty("text") val text: String = "",
    @JsonProperty("altText") val altText: String? = null,
    @JsonProperty("paymentMethod") val paymentMethod: String = "",
)

/** The lines of the price: the offer, safe payment, shipping, the insurances and the total. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Fees(
    @JsonProperty("bid") val bid: PaymentInfo? = null,
    @JsonProperty("safePayment") val safePayment: PaymentInfo? = null,
    @JsonProperty("shipping") val shipping: PaymentInfo? = null,
    @JsonProperty("insuranceShipping") val insuranceShipping: PaymentInfo? = null,
    @JsonProperty("insuranceWarranty") val insuranceWarranty: PaymentInfo? = null,
    @JsonProperty("insuranceAccident") val insuranceAccident: PaymentInfo? = null,
    @JsonProperty("total") val total: PaymentInfo? = null,
) : Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class FeeActions(@JsonProperty("editBid") val editBid: Action? = null) : Serializable

/** What safe payment is, for its info sheet. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Description(@JsonProperty("title") val title: String = "", @JsonProperty("text") val text: String = "") : Serializable

/** The price estimate of the choices made so far, for the total price line and its sheet. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PriceEstimate(
    @JsonProperty("title") val title: String = "",
    @JsonProperty("description") val description: String = "",
    @JsonProperty("serviceInfo") val serviceInfo: ServiceInfo? = null,
    @JsonProperty("fees") val fees: Fees? = null,
) : Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class ServiceInfo(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("details") val details: List<ServiceInfoDetails>? = null,
) : Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class ServiceInfoDetails(@JsonProperty("title") val title: String = "") : Serializable

/** The banner that tells of the buyer's rewards. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Rewards(
    @JsonProperty("title") val title: String = "",
    @JsonProperty("text") val text: String = "",
    @JsonProperty("hasApplicableRewards") val hasApplicableRewards: Boolean = false,
    @JsonProperty("actions") val actions: RewardsActions? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class RewardsActions(@JsonProperty("view") val view: Action? = null)

/** The buyer's rewards, those that apply to this purchase and those that don't. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RewardCenter(
    @JsonProperty("title") val title: String = "",
    @JsonProperty("text") val text: String = "",
    @JsonProperty("applicableRewards") val applicableRewards: ApplicableRewards? = null,
    @JsonProperty("notApplicableRewards") val notApplicableRewards: NotApplicableRewards? = null,
    @JsonProperty("actions") val actions: RewardCenterActions = RewardCenterActions(),
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class RewardCenterActions(@JsonProperty("confirm") val confirm: Action = Action(), @JsonProperty("abort") val abort: Action = Action())

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApplicableRewards(
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("rewards") val rewards: List<Reward> = emptyList(),
    @JsonProperty("actions") val actions: ApplicableRewardsActions? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApplicableRewardsActions(@JsonProperty("use") val use: Action? = null, @JsonProperty("remove") val remove: Action? = null)

@JsonIgnoreProperties(ignoreUnknown = true)
data class NotApplicableRewards(@JsonProperty("title") val title: String? = null, @JsonProperty("rewards") val rewards: List<Reward> = emptyList())

/** What closing the flow asks first. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Close(@JsonProperty("confirmation") val confirmation: Confirmation = Confirmation())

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
    @JsonProperty("contactDetails") val contactDetails: ContactDetailsPage? = null,
    @JsonProperty("deliveryPage") val deliveryPage: DeliveryPage? = null,
    @JsonProperty("shipping") val shipping: ShippingPage? = null,
    @JsonProperty("insurance") val insurance: InsurancePage? = null,
    @JsonProperty("summary") val summary: SummaryPage? = null,
    @JsonProperty("close") val close: Close? = null,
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
    @JsonProperty("paymentMethod") val paymentMethod: String? = null,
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
    @JsonProperty("priceEstimate") val priceEstimate: PriceEstimate? = null,
)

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
data class Floor(@JsonProperty("floorType") val floorType: String, @JsonProperty("floorNo") val floorNo: Int) {
    /** The floor as a label shows it: its type and its number, e.g. H02. */
    val displayValue: String get() = floorType + floorNo.toString().padStart(2, '0')
}

@JsonIgnoreProperties(ignoreUnknown = true)
data class FloorsResponse(@JsonProperty("floors") val floors: List<Floor> = emptyList())

@JsonIgnoreProperties(ignoreUnknown = true)
data class Household(@JsonProperty("householdId") val householdId: String) {
    val displayValue: String get() = householdId
}

@JsonIgnoreProperties(ignoreUnknown = true)
data class HouseholdsResponse(@JsonProperty("households") val households: List<Household> = emptyList())

/** Where the payment of an offer stands while it is started. */
sealed interface PaymentState {
    data object Loading : PaymentState
    data class Success(val data: no.fenrivex.transactiontorget.makeoffer.data.PaymentData) : PaymentState
    data class Error(val throwable: Throwable) : PaymentState
}
