/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the advertising foundation's
 * brand-metrics and financial-insights services. The brand-metrics service (ADVERTISING-BRAND-METRICS,
 * api/advertising/brandmetrics/eligibility) answers the survey it holds for the user id asked
 * for, and none for a user without one: an ad-measurement service is not rebuilt. The
 * financial-insights service (ADVERTISING-FINANCIAL-INSIGHTS, api/advertising/financial-insights/{adId})
 * answers the insurance texts and marketplace link of a vehicle of MobilityEndpoints; another ad is 404.
 */
package no.fenrivex.standin

import java.util.concurrent.ConcurrentHashMap
import no.fenrivex.json.JsonUtils

object AdvertisingEndpoints {
    /** The brand-metrics surveys by user id; tests and tries add to it. */
    val surveys = ConcurrentHashMap<String, String>()

    fun register(server: GwStandInServer) = with(server) {
        route("ADVERTISING-BRAND-METRICS", "GET", "/api/advertising/brandmetrics/eligibility") { call ->
            val uid = call.query("uid") ?: return@route json("""{"error":"uid is required"}""", 400)
            json(JsonUtils.objectMapper.writeValueAsString(mapOf("eligibilityId" to surveys[uid])))
        }
        route("ADVERTISING-FINANCIAL-INSIGHTS", "GET", "/api/advertising/financial-insights/(\\d+)") { call ->
            val adId = call.groups[0].toLong()
            val vehicle = MobilityEndpoints.vehicles.firstOrNull { it.id == adId } ?: throw NoSuchElementException()
            json(JsonUtils.objectMapper.writeValueAsString(mapOf(
                "language" to mapOf("insurance" to mapOf(
                    "primaryCTA" to "Compare insurance prices",
                    "description" to "Insurance offers for ${vehicle.title}",
                )),
                "links" to mapOf("insurance" to mapOf("marketplace" to "finance/marketplace/insurance/$adId")),
            )))
        }
    }
}
