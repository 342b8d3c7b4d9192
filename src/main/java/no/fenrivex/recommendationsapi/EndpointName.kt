package no.fenrivex.recommendationsapi

/**
 * The recommendations endpoint a request asks, by the name that goes into its path.
 */
sealed class EndpointName(val value: String) {
    data object DiscoverV3 : EndpointName("discover-v3")
    data object Job : EndpointName("job")
    data object JobAggregate : EndpointName("job-agg")
    data object RealEstateSold : EndpointName("realestate-sold")
    data object BapExploreHistory : EndpointName("bap-explore-history")

    /** The object page's recommendations of a vertical, e.g. `car` or `car-dealer`. */
    data class ObjectPageDynamicVertical(val vertical: String) : EndpointName(vertical)
}
