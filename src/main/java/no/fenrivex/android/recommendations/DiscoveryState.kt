package no.fenrivex.android.recommendations

import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.recommendationsapi.model.DiscoveryItem

/** What the Discover feed shows: the items loaded so far with the pages still to fetch, or a failure. */
sealed class DiscoveryState {
    data class Success(
        val items: ImmutableList<DiscoveryItem>,
        val fetchMoreUrls: ImmutableList<String>,
        val isPersonalized: Boolean,
        val hasConsent: Boolean = false,
    ) : DiscoveryState()

    data class Error(val error: Throwable) : DiscoveryState()
}
