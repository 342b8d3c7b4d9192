/*
 * Four request shapes. General and ForAd name an endpoint, and ForAd names an ad as well. The two
 * job variants name no endpoint, and JobRoleRecommendations adds a job representation.
 */
package no.fenrivex.android.recommendations

import no.fenrivex.recommendationsapi.EndpointName

/** Which recommendations a Discover feed loads. pos names the page position, e.g. `mod:frontpage:2`. */
sealed class DiscoverRequest {
    abstract val pos: String
    abstract val chunkSize: Int

    data class General(
        val endpointName: EndpointName,
        override val pos: String,
        override val chunkSize: Int,
    ) : DiscoverRequest()

    /**
     * Only ForAd has a default chunkSize, 10; every other variant must be given one.
     */
    data class ForAd(
        val endpointName: EndpointName,
        val adId: Long,
        override val pos: String,
        override val chunkSize: Int = 10,
    ) : DiscoverRequest()

    data class JobLiveRecommendations(
        override val pos: String,
        override val chunkSize: Int,
    ) : DiscoverRequest()

    data class JobRoleRecommendations(
        override val pos: String,
        val jobRepresentation: String,
        override val chunkSize: Int,
    ) : DiscoverRequest()
}
