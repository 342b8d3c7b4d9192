/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the real-estate client's
 * endpoints (com.oblera.nmp.realestate_client). The ad view (NAM2, adview/{adId}) answers the
 * real-estate ads that RealEstateEndpoints.ads holds, with the ad's type in "adViewType"; the side
 * lookups (company profile, breadcrumbs, realtor profile, neighbourhood profile, floor plan, finance
 * links) answer for those ads and 404 for any other.
 */
package no.fenrivex.standin

import java.util.concurrent.ConcurrentHashMap
import no.fenrivex.json.JsonUtils

object RealEstateEndpoints {
    class Ad(val id: Long, val adViewType: String, val title: String, val floorPlans: List<String> = emptyList())

    /** The real-estate ads the gateway holds, by id; tests and tries change it. */
    val ads = ConcurrentHashMap<Long, Ad>()

    const val LETTING_AD_ID = 3000001L
    const val PLOT_AD_ID = 3000002L

    init {
        listOf(
            Ad(LETTING_AD_ID, "realestate-letting", "Bright flat by the park", listOf("/floorplans/3000001-1.png")),
            Ad(PLOT_AD_ID, "realestate-plot", "Plot with a sea view"),
        ).forEach { ads[it.id] = it }
    }

    private fun ad(id: String?): Ad = id?.toLongOrNull()?.let { ads[it] } ?: throw NoSuchElementException()

    private fun write(value: Any): String = JsonUtils.getObjectMapper().writeValueAsString(value)

    fun register(server: GwStandInServer) = with(server) {
        route("NAM2", "GET", "/adview/(\\d+)") { call ->
            val ad = ad(call.groups[0])
            json(write(mapOf("ad" to mapOf("adViewType" to ad.adViewType, "title" to ad.title), "meta" to mapOf("adId" to ad.id))))
        }
        route("COMPANY-PROFILE", "GET", "/public-ad/(\\d+)") { call -> json(write(mapOf("adId" to ad(call.groups[0]).id))) }
        route(null, "GET", "/breadcrumb") { call -> json(write(mapOf("adId" to ad(call.query("adid")).id))) }
        route("NABOLAGSPROFIL", "GET", "/getProfile") { call -> json(write(mapOf("adId" to ad(call.query("id")).id))) }
        route("MEGLERPROFIL-API", "GET", "/(\\d+)") { call -> json(write(mapOf("adId" to ad(call.groups[0]).id))) }
        route("FLOORPLAN-API", "GET", "/+v1/classification/finncode/(\\d+)/floor-plan") { call ->
            json(write(mapOf("uris" to ad(call.groups[0]).floorPlans)))
        }
        route("FINANCE-LINKS-OBJECT-PAGE", "GET", "/app_links/(\\d+)") { call -> json(write(mapOf("adId" to ad(call.groups[0]).id))) }
    }
}
