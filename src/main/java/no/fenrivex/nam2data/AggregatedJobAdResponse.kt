package no.fenrivex.nam2data

/**
 * An aggregated job ad (adViewType "job-aggregated"): a job ad gathered from another site, as the
 * ad view gives it, with the source it was taken from and where to apply.
 */
class AggregatedJobAdResponse(
    override val adViewType: String? = null,
    override val title: String? = null,
    val description: String? = null,
    val jobTitle: String? = null,
    val company: Company? = null,
    val applicationDeadline: ApplicationDeadline? = null,
    val applicationUrl: String? = null,
    val source: Source? = null,
    val sector: String? = null,
    val extent: String? = null,
    val noOfPositions: Int? = null,
    val location: AdLocation? = null,
) : AdViewAd(adViewType, title) {
    /** The employer. */
    data class Company(val name: String? = null)

    /** The site the ad was taken from: its name and the ad's page there. */
    data class Source(val name: String? = null, val url: String? = null)
}
