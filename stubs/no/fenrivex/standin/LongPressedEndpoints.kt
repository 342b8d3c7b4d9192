/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the long-press similar-items
 * page's ad view. The ad view (NAM2, adview/{adId}) answers a listing of the Discover feed
 * (RecommendationsEndpoints) as the recommerce ad it is: its title, price, area, image and
 * category. The similar listings under it come from the Discover feed for that ad.
 */
package no.fenrivex.standin

import no.fenrivex.json.JsonUtils

object LongPressedEndpoints {
    fun register(server: GwStandInServer) = with(server) {
        route("NAM2", "GET", "/adview/(\\d+)") { call ->
            val listing = RecommendationsEndpoints.recommendations.listings.first { it.id == call.groups[0].toLong() }
            json(
                JsonUtils.objectMapper.writeValueAsString(
                    mapOf(
                        "ad" to mapOf(
                            "adViewType" to "recommerce-sell",
                            "title" to listing.title,
                            "price" to listing.price,
                            "location" to mapOf("postalName" to listing.location),
                            "images" to listOf(call.request.url.resolve("/images/${listing.id}.jpg").toString()),
                            "categories" to listOf(listing.category),
                        ),
                        "meta" to mapOf("adId" to listing.id, "isOrganisation" to false),
                    ),
                ),
            )
        }
    }
}
