package no.fenrivex.transactiontorget.makeoffer.data

import no.fenrivex.transactiontorget.makeoffer.api.ApiContext
import no.fenrivex.transactiontorget.makeoffer.api.BidPage
import no.fenrivex.transactiontorget.makeoffer.api.Floor
import no.fenrivex.transactiontorget.makeoffer.api.Household
import no.fenrivex.transactiontorget.makeoffer.api.Page
import no.fenrivex.transactiontorget.makeoffer.api.Street
import no.fenrivex.transactiontorget.makeoffer.api.StreetNumber
import no.fenrivex.transactiontorget.makeoffer.api.Validation

/** The make-offer flow's pages, each section at hand. */
data class MakeOfferPageData(
    val apiContext: ApiContext,
    val bid: BidPage?,
    val contactDetails: Page?,
    val deliveryPage: Page?,
    val shipping: Page?,
    val insurance: Page?,
    val summary: Page?,
    val validation: Validation?,
) {
    val adId: Long get() = apiContext.adID
    val bidPage: BidPage? get() = bid
    val contactDetailsPage: Page? get() = contactDetails
}

data class StreetNamesData(val streets: List<Street>)

data class StreetNumberData(val streetNumbers: List<StreetNumber>)

data class CityData(val city: String?)

data class FloorData(val floors: List<Floor>)

data class HouseholdData(val households: List<Household>)

/** The transaction an offer made and the payment page to send the buyer to. */
data class PaymentData(val transactionId: String, val redirectUrl: String?)
