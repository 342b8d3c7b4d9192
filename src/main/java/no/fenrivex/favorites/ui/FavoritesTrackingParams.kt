/*
 * Holds optional favorites tracking values; only vertical is required and can be reassigned.
 */
package no.fenrivex.favorites.ui

import no.fenrivex.android.track.pulse.event.PulseVertical

class FavoritesTrackingParams(
    val pageType: String? = null,
    val position: String? = null,
    var vertical: PulseVertical,
    val category: String? = null,
    val price: String? = null
)
