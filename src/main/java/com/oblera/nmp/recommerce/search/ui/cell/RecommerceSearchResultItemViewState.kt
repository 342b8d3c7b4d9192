/*
 * Holds the immutable display state for one recommerce search result cell. Only the ad id,
 * vertical, price text and promoted flag are required, and every other field is optional. Its
 * helpers read sold and private status from the flags list, convert the ad id to a number, and
 * choose which shipping label to show.
 */
package com.oblera.nmp.recommerce.search.ui.cell

import androidx.compose.runtime.Immutable
import com.oblera.nmp.foundation.search.ui.compose.Timestamp
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.status.Ribbon

@Immutable
data class RecommerceSearchResultItemViewState(
    val adId: String,
    val pulseVertical: PulseVertical,
    val priceInfo: String,
    val isPromoted: Boolean,
    val heading: String? = null,
    val location: String? = null,
    val mainImageViewState: ImageViewState? = null,
    val imageUrls: List<String>? = null,
    val timestamp: Timestamp? = null,
    val flags: List<String>? = null,
    val styling: List<String>? = null,
    val author: String? = null,
    val labels: List<LabelViewState>? = null,
    val ribbon: Ribbon? = null,
    val extras: List<ExtraViewState> = emptyList(),
    val rank: Int? = null,
    val category: String? = null,
) {
    /**
     * A null flags list counts as not sold, and the check needs an exact match on the string
     * "sold".
     */
    fun isDisposed(): Boolean = flags?.contains("sold") ?: false

    fun isPrivate(): Boolean = flags?.contains("private") ?: false

    /**
     * Returns null when adId is not a plain integer: "123" gives 123, while "abc" or "" give null.
     */
    fun adIdLong(): Long? = adId.toLongOrNull()

    // A "seller pays shipping" label takes precedence over a plain "shipping exists" label.
    fun getLocationShippingLabel(): LabelViewState? {
        // When labels is null, both lookups give null, so the result is null.
        return labels?.firstOrNull { it.id == "seller_pays_shipping" }
            ?: labels?.firstOrNull { it.id == "shipping_exists" }
    }
}
