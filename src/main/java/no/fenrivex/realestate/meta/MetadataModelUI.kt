package no.fenrivex.realestate.meta

import androidx.compose.runtime.Immutable
import java.util.Date

/** The metadata block's data on the Compose object pages; [safeAtFinnUrl] is the safety page; [isActive] whether the ad is still active. */
@Immutable
data class MetadataModelUI(
    val adId: Long,
    val reference: String? = null,
    val lastUpdated: Date? = null,
    val safeAtFinnUrl: String,
    val isActive: Boolean = true,
)
