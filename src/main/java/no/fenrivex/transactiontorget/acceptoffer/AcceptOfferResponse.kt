/*
 * Models the accept-offer response as Jackson reads it, along with the seller's answer that is
 * sent back. The context gives the ad id that the presenter tracks and navigates with, and the
 * shipping provider that picks the shipping layout. The sections carry each part of the form.
 * validation holds the name and phone rules that hasValidName and getPhoneNumberRules check input
 * against. Unknown JSON fields are skipped in every response type, and many text fields default to
 * empty, so a missing one shows blank.
 */
package no.fenrivex.transactiontorget.acceptoffer

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import no.fenrivex.transactiontorget.Header
import no.fenrivex.transactiontorget.TextWithLinks
import no.fenrivex.transactiontorget.ValidationRules

/** The accept-offer page of a transaction: its ad, the carrier's form sections and the input rules. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AcceptOfferResponse(
    val context: AcceptOfferContext,
    val header: Header = Header(),
    val sections: AcceptOfferSections,
    val validation: Validation = Validation(),
)

/**
 * The presenter compares shippingProvider case-insensitively, and null selects its default
 * shipping layout.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AcceptOfferContext(val adId: Long, val shippingProvider: String? = null)

/**
 * With empty rule sets, hasValidName only requires a non-blank name, and getPhoneNumberRules
 * returns nulls.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Validation(
    val nameRules: ValidationRules = ValidationRules(),
    val phoneNumberRules: ValidationRules = ValidationRules(),
)

/**
 * sending, sender, receiver, markAsSold, termsOfService and bookShipping have no defaults. pickup,
 * dropOff and sizeReminder may be absent, and sendingOptions falls back to one with both options
 * null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AcceptOfferSections(
    val sending: Sending,
    val sender: Sender,
    val receiver: Receiver,
    val pickup: Pickup? = null,
    val dropOff: DropOff? = null,
    val sendingOptions: SendingOptions = SendingOptions(),
    val sizeReminder: SizeReminder? = null,
    val markAsSold: MarkAsSold,
    val termsOfService: TermsOfService,
    val bookShipping: BookShipping,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class Sending(val title: String = "", val text: String = "")

@JsonIgnoreProperties(ignoreUnknown = true)
data class Sender(val title: String = "", val personalInfo: SenderPersonalInfo)

@JsonIgnoreProperties(ignoreUnknown = true)
data class SenderPersonalInfo(
    val name: String = "",
    val mobilePhone: String? = null,
    val email: String? = null,
    val streetInfo: String = "",
    val postalCode: String? = null,
    val city: String? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class Receiver(val title: String = "", val personalInfo: ReceiverPersonalInfo)

@JsonIgnoreProperties(ignoreUnknown = true)
data class ReceiverPersonalInfo(val name: String = "", val address: String = "")

/** Where the carrier picks the parcel up, and the days it may come. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Pickup(
    val title: String = "",
    val text: String = "",
    val location: Location? = null,
    val options: List<PickupOption> = emptyList(),
) {
    // This enum has no default constant, so a location string outside these three cannot be read
    // as one of them.
    enum class Location { MAILBOX, DOOR, OTHER }
}

/** A pickup day: shown as its text, sent as its value. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PickupOption(val text: String, val value: String) {
    /**
     * Anything that renders an option through toString, such as an ArrayAdapter, shows its text.
     * The value is what AcceptOfferData.pickupId carries.
     */
    override fun toString() = text
}

/**
 * Same shape as TransactionStep.DropOff, but here the title defaults to empty; imports decide
 * which of the two a file uses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DropOff(val title: String = "", val servicePoints: List<ServicePoint>? = null)

@JsonIgnoreProperties(ignoreUnknown = true)
data class SendingOptions(val pickup: SendingOption? = null, val dropOff: SendingOption? = null)

/**
 * Unlike title and text, the product id has no default and must be present.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SendingOption(val title: String = "", val text: String = "", val shippingProviderProductId: String)

@JsonIgnoreProperties(ignoreUnknown = true)
data class SizeReminder(val text: String)

@JsonIgnoreProperties(ignoreUnknown = true)
data class MarkAsSold(val text: String = "")

@JsonIgnoreProperties(ignoreUnknown = true)
data class TermsOfService(val textWithLinks: TextWithLinks)

@JsonIgnoreProperties(ignoreUnknown = true)
data class BookShipping(val actions: BookShippingActions)

@JsonIgnoreProperties(ignoreUnknown = true)
data class BookShippingActions(val submit: SubmitAction)

/**
 * text must be present, while altText may be absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SubmitAction(val text: String, val altText: String? = null)

/** The seller's answer: the sender's name and phone, the carrier's product, the pickup day, and whether the ad is marked sold. */
data class AcceptOfferData(
    val yourNameValue: String,
    val yourPhoneValue: String,
    val productId: String,
    val isAdSold: Boolean,
    val pickupId: String? = null,
)
