package no.fenrivex.standin

/**
 * Part of the stand-in "gw" gateway server (see GwStandInServer): job search. A job search key (SEARCH_ID_JOB_*)
 * searches the job ads that JobEndpoints holds; SearchEndpoints' search route narrows them by the query. The smart
 * search's ad summary (JOB-SMART-SEARCH) sums up a held job ad from its title, employer, place, deadline and text.
 */
object JobSearchEndpoints {
    fun searchListings(searchKey: String): List<FrontPageData.Listing>? =
        if (!searchKey.startsWith("SEARCH_ID_JOB_")) null
        else JobEndpoints.ads.values.sortedBy { it.id }.map { FrontPageData.Listing(it.id, it.heading, null, it.postalName, ownerId = 0) }

    fun register(server: GwStandInServer) = with(server) {
        route("JOB-SMART-SEARCH", "GET", ".*/job-smart-search/ad-summary/(\\d+)") { call ->
            val ad = JobEndpoints.ads[call.groups[0].toLong()] ?: throw NoSuchElementException()
            val summary = "${ad.jobTitle} at ${ad.company} in ${ad.postalName}, apply by ${ad.deadline}. ${ad.description}"
            json(no.fenrivex.json.JsonUtils.getObjectMapper().writeValueAsString(mapOf("adId" to "${ad.id}", "summary" to summary)))
        }
    }
}
