/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the company profile service
 * (COMPANY-PROFILE, public-ad/{adId}). It keeps the profile of the company behind each of the ads
 * it knows; an ad it doesn't know is left to the next part on the same path (the real-estate
 * client's lookups), and then 404.
 */
package no.fenrivex.standin

import java.util.concurrent.ConcurrentHashMap
import no.fenrivex.json.JsonUtils

object CompanyProfileEndpoints {
    /** The company profiles, by ad id, in the service's JSON form; tests and tries change them. */
    val profiles = ConcurrentHashMap<Long, Map<String, Any?>>()

    private fun agent(name: String, title: String, phone: String, mail: String) = mapOf(
        "name" to name,
        "title" to title,
        "contactPoints" to listOf(mapOf("type" to "PHONE", "value" to phone), mapOf("type" to "MAIL", "value" to mail)),
    )

    /** The letting ad's agency has an extended profile; the plot's seller a basic one. */
    fun reset() {
        profiles.clear()
        profiles[RealEstateEndpoints.LETTING_AD_ID] = mapOf(
            "adId" to RealEstateEndpoints.LETTING_AD_ID,
            "profileType" to "EXTENDED",
            "agency" to "Parkside Lettings",
            "slogan" to "Homes by the park",
            "address" to "Parkveien 1, 0350 Oslo",
            "homepageUrl" to "https://parkside.example/",
            "companyRegistrationNumber" to "912345678",
            "dsaAccepted" to true,
            "style" to mapOf("textColor" to "#FFFFFF", "backgroundColor" to "#1B4D3E", "logoBackgroundColor" to "#FFFFFF"),
            "agents" to listOf(
                agent("Ada Agent", "Letting agent", "+47 912 34 567", "ada@parkside.example"),
                agent("Ben Broker", "Partner", "+47 987 65 432", "ben@parkside.example"),
            ),
            "links" to listOf(mapOf("text" to "Our rental guide", "url" to "https://parkside.example/guide")),
            "button" to mapOf("link" to mapOf("text" to "Value my home", "url" to "https://parkside.example/value")),
        )
        profiles[RealEstateEndpoints.PLOT_AD_ID] = mapOf(
            "adId" to RealEstateEndpoints.PLOT_AD_ID,
            "profileType" to "BASIC",
            "agency" to "Coast Plots AS",
            "agents" to listOf(agent("Cy Coast", "Sales", "+47 400 00 001", "cy@coast.example")),
        )
    }

    init {
        reset()
    }

    fun register(server: GwStandInServer) = with(server) {
        route("COMPANY-PROFILE", "GET", "/public-ad/(\\d+)") { call ->
            val profile = profiles[call.groups[0].toLong()] ?: throw NoSuchElementException()
            json(JsonUtils.getObjectMapper().writeValueAsString(profile))
        }
    }
}
