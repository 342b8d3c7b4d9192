package no.fenrivex.realestate.viewings.legacy

import no.fenrivex.realestate.viewings.ViewingItemData

/** A legacy page's viewings section: the viewings, where to register for them, the address and the ad's type. */
class ViewingsData(
    val viewings: List<ViewingItemData>,
    val viewingRegistrationUrl: String?,
    val address: String?,
    val adType: String?,
)
