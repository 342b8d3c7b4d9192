/*
 * Bundles opt-in, contact-seller and buyer-protection values with the ad's numeric id and flags
 * for own ad and preview.
 */
package no.fenrivex.transactiontorget.objectpage.fiksferdig

import no.fenrivex.transactiontorget.ContactSeller
import no.fenrivex.transactiontorget.OptedIn

data class ShipItData(
    val optedIn: OptedIn,
    val contactSeller: ContactSeller,
    val adId: Long,
    val isMyOwnAd: Boolean,
    val isPreview: Boolean,
    val buyerProtection: BuyerProtection,
)
