package no.fenrivex.recommerce.adinput.shipping

import no.fenrivex.android.domain.AdInType

/** Where the shipping step goes: back, or on with the ad to the next ad-input step. */
sealed interface NavigationEvent {
    data object GoBack : NavigationEvent

    data class Proceed(val adId: Long, val adRevision: Long, val adType: AdInType) : NavigationEvent
}
