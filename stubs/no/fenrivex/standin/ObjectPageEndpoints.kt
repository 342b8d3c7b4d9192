/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the object pages' endpoints.
 * The ad-meta lookup (REDIRECT, ad-meta/{adId}) answers the type of each ad the server holds: the
 * front page's listings are recommerce ads, the contact ads those of their category, and the ads
 * of ObjectPageData.adTypes the type given there. The ad view (NAM2, adview/{adId}) answers a
 * front-page listing as the recommerce ad it is: its title, price, area and seller.
 */
package no.fenrivex.standin

import java.util.concurrent.ConcurrentHashMap
import no.fenrivex.json.JsonUtils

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
        route("NAM2", "GET", "/adview/(\\d+)") { call ->
            val listing = FrontPageEndpoints.frontPage.listings.first { it.id == call.groups[0].toLong() }
            json(
                JsonUtils.objectMapper.writeValueAsString(
                    mapOf(
                        "ad" to mapOf(
                            "adViewType" to "recommerce-sell",
                            "title" to listing.title,
                            "price" to listing.price,
                            "location" to mapOf("postalName" to listing.location),
                        ),
                        "meta" to mapOf("adId" to listing.id, "ownerId" to "${listing.ownerId}", "isOrganisation" to false),
                    ),
                ),
            )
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
