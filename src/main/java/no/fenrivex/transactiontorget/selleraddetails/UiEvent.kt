package no.fenrivex.transactiontorget.selleraddetails

import no.fenrivex.android.Flavor
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking

/** A tap on the seller's page that leaves it: where to, as [navigation]. */
data class UiEvent(val navigation: PageNavigation)

/** Where the seller's page sends the seller: to edit (or republish) the ad, or to a link the page gives. */
sealed interface PageNavigation {
    data object EditAdClicked : PageNavigation

    data class OpenLink(val link: String) : PageNavigation

    /** The address this opens for the ad [adId]; every brand ([flavor]) edits its ads in the same editor. */
    fun toPath(flavor: Flavor, adId: Long): String = when (this) {
        // The editor's link names the ad's type, which recommerce_ad_editor_graph's link requires.
        EditAdClicked -> "app://recommerce-adinput/editor?adId=$adId&adType=${AdInType.RECOMMERCE.name}"
        is OpenLink -> link
    }

    fun toTrackingEvent(adId: Long): PulseEvent = TransactionJourneyTorgetTracking.trackClickSellFaster(
        adId.toString(),
        when (this) {
            EditAdClicked -> "edit_ad"
            is OpenLink -> "open_link"
        },
    )
}
