/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the object pages' endpoints.
 * The ad-meta lookup (REDIRECT, ad-meta/{adId}) answers the type of each ad the server holds: the
 * front page's listings are recommerce ads, the contact ads those of their category, and the ads
 * of ObjectPageData.adTypes the type given there.
 */
package no.fenrivex.standin

import java.util.concurrent.ConcurrentHashMap

/** What the object pages' endpoints answer from; tests and tries change it. */
class ObjectPageData {
    /** Ads of a given type, beside the front page's listings and the contact ads. */
    val adTypes = ConcurrentHashMap<Long, String>()

    init {
        adTypes[1100001L] = "travel-package"
    }
}

object ObjectPageEndpoints {
    val objectPage = ObjectPageData()

    fun register(server: GwStandInServer) = with(server) {
        route("REDIRECT", "GET", "/ad-meta/(\\d+)") { call ->
            val adId = call.groups[0].toLong()
            val adType = adTypeOf(adId) ?: throw NoSuchElementException()
            json("""{"adViewType":"$adType","canonicalUrl":"${call.request.url.resolve("/$adId")}"}""")
        }
    }

    private fun GwStandInServer.adTypeOf(adId: Long): String? =
        objectPage.adTypes[adId]
            ?: FrontPageEndpoints.frontPage.listings.firstOrNull { it.id == adId }?.let { "recommerce-sell" }
            ?: data.ads[adId]?.trackingCategory?.let { category ->
                when (category.substringBefore('.')) {
                    "realestate" -> "realestate-home"
                    "jobs" -> "job-full-time"
                    else -> category
                }
            }
}
