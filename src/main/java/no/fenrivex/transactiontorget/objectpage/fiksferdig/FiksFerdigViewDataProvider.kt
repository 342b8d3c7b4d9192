/*
 * Builds one fixed ShipItData sample and gives it to Compose previews through a
 * PreviewParameterProvider. getShipItData assembles it from nested pieces in this order: the price
 * text and buy actions, the ship-it info with its three-step onboarding modal, a contact-seller
 * prompt, and finally the ad-level fields. Nothing is read from live data, and every value is a
 * literal.
 */
package no.fenrivex.transactiontorget.objectpage.fiksferdig

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import no.fenrivex.transactiontorget.Action
import no.fenrivex.transactiontorget.ContactSeller
import no.fenrivex.transactiontorget.ContactSellerActions
import no.fenrivex.transactiontorget.MakeOfferActions
import no.fenrivex.transactiontorget.OnboardingModal
import no.fenrivex.transactiontorget.OnboardingModalActions
import no.fenrivex.transactiontorget.OnboardingModalDetail
import no.fenrivex.transactiontorget.OptedIn
import no.fenrivex.transactiontorget.ShipItInfo
import no.fenrivex.transactiontorget.ShipItInfoActions
import no.fenrivex.transactiontorget.ShippingPriceInfo

/**
 * values holds exactly one item, so a preview that takes its parameter from this provider renders
 * a single variant.
 */
class FiksFerdigViewDataProvider : PreviewParameterProvider<ShipItData> {
    /**
     * The sequence is built when the provider is created, and getShipItData is called once for it.
     */
    override val values: Sequence<ShipItData> = sequenceOf(getShipItData())
}

// Sample data for previewing the ship-it panel
@Suppress("MagicNumber")
fun getShipItData(): ShipItData {
    // Only the price text is set; the alternative text is null.
    val info = ShippingPriceInfo("Frakt fra 39 kr + Trygg betaling", null)
    // Both buttons get only their label text, and the other four Action arguments are passed
    // positionally as null, false, null and null.
    val makeOfferActions = MakeOfferActions(
        makeOfferBtn = Action("Kjøp med Fiks ferdig", null, false, null, null),
        buyNowBtn = Action("Kjøp nå", null, false, null, null),
    )
    // Braced tokens such as {service} are literal text here, and nothing in this function fills
    // them in. The <b> and <br> markup is also kept inside the strings. The first two steps share
    // their copy and differ only by id.
    val shipItInfo = ShipItInfo(
        description = "Varen sendes til deg, og du har 24 timer til å inspisere den før pengene overføres til selger.",
        title = "Trygg handel med Fiks ferdig",
        actions = ShipItInfoActions(
            showOnboarding = Action(
                text = "Les mer",
            ),
        ),
        onboardingModal = OnboardingModal(
            title = "How {service} works",
            details = listOf(
                OnboardingModalDetail(
                    title = "<b>Pay safely through {service}</b>",
                    text = "Pay easily with {payment method} or card. The money is reserved from your account and released to the seller after you've received the item.",
                    altText = "Shop securely with {brand} across {country}. Example payment summary showing total cost of 345 kr.",
                    id = "buyNow",
                ),
                OnboardingModalDetail(
                    title = "<b>Pay safely through {service}</b>",
                    text = "Pay easily with {payment method} or card. The money is reserved from your account and released to the seller after you've received the item.",
                    altText = "Shop securely with {brand} across {country}. Example payment summary showing total cost of 345 kr.",
                    id = "payment",
                ),
                OnboardingModalDetail(
                    title = "<b>Every purchase comes with buyer protection</b>",
                    text = "If the item isn't as advertised, or it has been damaged during shipping, you can pause the payment.<br><br>You have 24 hours to check the item when it has been delivered to you. If something is off, you can pause the payment.",
                    altText = "Example Notification: Your item has been delivered! Approve the item within 24 hours.",
                    id = "notification",
                ),
            ),
            actions = OnboardingModalActions(
                readMore = Action(
                    text = "Read more about {service}",
                    link = "https://dev.marketplace.example/bap/artikler/aktuelt/fiks-ferdig",
                ),
            ),
        ),
    )

    // OptedIn is filled positionally: a status label and a price string first, then the shipping
    // info, the buy actions and the ship-it info built above, with nulls in the remaining slots.
    val buyOptionsAvailable = OptedIn("Til salgs", "1250 kr", null, info, makeOfferActions, null, null, shipItInfo)

    // The contact action is set with disabled = false, so the sample shows it as usable, and its
    // other Action fields keep their defaults.
    val contactSeller = ContactSeller(
        text = "Hvis du lurer på noe om varen, så send en melding til selger",
        actions = ContactSellerActions(
            action = Action(
                text = "Kontakt selger",
                disabled = false,
            ),
        ),
    )

    // The ad-level fields set isMyOwnAd to true, isPreview to false and buyerProtection to
    // NoActiveBuyerProtection, on adId 12345.
    return ShipItData(
        optedIn = buyOptionsAvailable,
        contactSeller = contactSeller,
        adId = 12345,
        isMyOwnAd = true,
        isPreview = false,
        buyerProtection = BuyerProtection.NoActiveBuyerProtection,
    )
}
