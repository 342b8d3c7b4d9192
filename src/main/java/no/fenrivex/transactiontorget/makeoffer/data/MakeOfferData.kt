package no.fenrivex.transactiontorget.makeoffer.data

import java.io.Serializable
import no.fenrivex.transactiontorget.makeoffer.api.ApiContext
import no.fenrivex.transactiontorget.makeoffer.api.BidPage
import no.fenrivex.transactiontorget.makeoffer.api.Close
import no.fenrivex.transactiontorget.makeoffer.api.ContactDetailsPage
import no.fenrivex.transactiontorget.makeoffer.api.DeliveryPage
import no.fenrivex.transactiontorget.makeoffer.api.Floor
import no.fenrivex.transactiontorget.makeoffer.api.Household
import no.fenrivex.transactiontorget.makeoffer.api.InsurancePage
import no.fenrivex.transactiontorget.makeoffer.api.Option
import no.fenrivex.transactiontorget.makeoffer.api.Reward
import no.fenrivex.transactiontorget.makeoffer.api.ShippingPage
import no.fenrivex.transactiontorget.makeoffer.api.Street
import no.fenrivex.transactiontorget.makeoffer.api.StreetNumber
import no.fenrivex.transactiontorget.makeoffer.api.SummaryPage
import no.fenrivex.transactiontorget.makeoffer.api.Validation

/** The make-offer flow's pages, each section at hand. */
data class MakeOfferPageData(
    val apiContext: ApiContext,
    val bid: BidPage?,
    val contactDetails: ContactDetailsPage?,
    val deliveryPage: DeliveryPage?,
    val shipping: ShippingPage?,
    val insurance: InsurancePage?,
    val summary: SummaryPage?,
    val validation: Validation?,
    val close: Close? = null,
) {
    val adId: Long get() = apiContext.adID
    val bidPage: BidPage? get() = bid
    val contactDetailsPage: ContactDetailsPage? get() = contactDetails

    /** The carriers that serve the buyer's address. */
    val shippingProviders: List<Option>? get() = shipping?.sections?.providers?.options

    fun getBidViewNextButtonTitle(isEditMode: Boolean): String = bid?.sections?.actions?.title(isEditMode).orEmpty()

    fun getBuyerDetailsViewNextButtonTitle(isEditMode: Boolean): String =
        contactDetails?.sections?.actions?.title(isEditMode).orEmpty()

    fun getShippingProviderViewButtonTitle(isEditMode: Boolean): String {
        val actions = shipping?.sections?.actions
        return (if (isEditMode) actions?.save?.text ?: actions?.next?.text else actions?.next?.text).orEmpty()
    }

    fun getSummaryViewNextButtonTitle(isEditMode: Boolean): String = summary?.sections?.actions?.title(isEditMode).orEmpty()
}

/** A text with tags and what a screen reader says for it. */
data class TextData(val text: String, val altText: String) : Serializable

/** The buyer's delivery address as the summary shows it: street and number, then postal code and city. */
data class ShippingAddress(val streetName: String, val streetNumber: String, val postalCode: String, val city: String) {
    override fun toString(): String = "$streetName $streetNumber, $postalCode $city".trim()
}

/** What the reward sheet shows: the buyer's rewards that apply, those that don't, and its buttons. */
data class RewardCenterData(
    val title: String,
    val text: String,
    val selectedReward: String?,
    val applicableRewards: List<Reward>,
    val applicableRewardsUseText: String,
    val applicableRewardsRemoveText: String,
    val emptyApplicableRewardsText: String?,
    val notApplicableRewardsTitle: String?,
    val notApplicableRewards: List<Reward>?,
    val confirmButtonText: String,
    val abortButtonText: String,
) : Serializable

data class StreetNamesData(val streets: List<Street>)

data class StreetNumberData(val streetNumbers: List<StreetNumber>)

data class CityData(val city: String?)

data class FloorData(val floors: List<Floor>)

data class HouseholdData(val households: List<Household>)

/** The transaction an offer made and the payment page to send the buyer to. */
data class PaymentData(val transactionId: String, val redirectUrl: String?)
