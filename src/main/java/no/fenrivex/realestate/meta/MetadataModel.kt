package no.fenrivex.realestate.meta

import java.util.Date

/**
 * What the metadata block of a real-estate object page shows (the ad's code, the advertiser's
 * reference, when it was last changed) and what its two buttons do.
 */
data class MetadataModel(
    val adId: String,
    val reference: String? = null,
    val lastUpdated: Date? = null,
    val reportAdClicked: () -> Unit,
    val safeAtFinnClicked: () -> Unit,
)
