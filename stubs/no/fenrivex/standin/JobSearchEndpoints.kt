package no.fenrivex.standin

/**
 * Part of the stand-in "gw" gateway server (see GwStandInServer): job search. A job search key (SEARCH_ID_JOB_*)
 * searches the job ads that JobEndpoints holds; SearchEndpoints' search route narrows them by the query.
 */
object JobSearchEndpoints {
    fun searchListings(searchKey: String): List<FrontPageData.Listing>? =
        if (!searchKey.startsWith("SEARCH_ID_JOB_")) null
        else JobEndpoints.ads.values.sortedBy { it.id }.map { FrontPageData.Listing(it.id, it.heading, null, it.postalName, ownerId = 0) }
}
