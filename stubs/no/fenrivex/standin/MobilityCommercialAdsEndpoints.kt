/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the vehicle searches' commercial ads
 * (MOBILITY-KEVEL-API; the ad server itself is not rebuilt). It holds the dealers' paid ads by search key
 * and answers ads/{searchKey} with up to "count" of them, each with its label, its lead events and its view
 * and click tracking queries; it counts each ad's views and clicks (track/view, track/click, by the query's
 * "ad") and keeps the lead events that are sent (track/lead).
 */
package no.fenrivex.standin

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import no.fenrivex.json.JsonUtils

object MobilityCommercialAdsEndpoints {
    private const val SERVICE = "MOBILITY-KEVEL-API"
    private val mapper get() = JsonUtils.getObjectMapper()
    private val leadTypes = listOf("lead_all", "lead_phonenumber", "lead_send_message", "lead_sms")

    /** A dealer's paid ad, shown among the results of one search key. */
    class CommercialAd(val id: String, val searchKey: String, val label: String)

    val ads = CopyOnWriteArrayList<CommercialAd>()

    /** Views and clicks counted, by ad id. */
    val views = ConcurrentHashMap<String, Int>()
    val clicks = ConcurrentHashMap<String, Int>()

    /** The lead events sent, each as "eventType:query". */
    val leads = CopyOnWriteArrayList<String>()

    fun reset() {
        ads.clear()
        ads += CommercialAd("1300001", "SEARCH_ID_CAR_USED", "Sponsored")
        ads += CommercialAd("1300002", "SEARCH_ID_CAR_USED", "Dealer offer")
        ads += CommercialAd("1300003", "SEARCH_ID_MC_USED", "Sponsored")
        views.clear()
        clicks.clear()
        leads.clear()
    }

    init {
        reset()
    }

    private fun result(ad: CommercialAd) = mapOf(
        "searchEntry" to mapOf("id" to ad.id),
        "labels" to listOf(ad.label),
        "events" to leadTypes.mapIndexed { i, type -> mapOf("eventId" to i + 1, "eventType" to type, "query" to "ad=${ad.id}&event=$type") },
        "clickQuery" to "ad=${ad.id}&kind=click",
        "viewQuery" to "ad=${ad.id}&kind=view",
        "pulseTracking" to null,
    )

    private fun count(counts: MutableMap<String, Int>, call: GwStandInServer.Call): mockwebserver3.MockResponse {
        val ad = call.query("ad")?.takeIf { id -> ads.any { it.id == id } } ?: throw NoSuchElementException()
        counts.merge(ad, 1, Int::plus)
        return GwStandInServer.empty(204)
    }

    fun register(server: GwStandInServer) = with(server) {
        route(SERVICE, "GET", "/ads/([A-Z_]+)") { call ->
            val found = ads.filter { it.searchKey == call.groups[0] }.take(call.query("count")?.toIntOrNull() ?: ads.size)
            json(mapper.writeValueAsString(mapOf("results" to found.map(::result), "message" to "", "errors" to emptyList<String>(), "total" to found.size)))
        }
        route(SERVICE, "GET", "/track/view") { call -> count(views, call) }
        route(SERVICE, "GET", "/track/click") { call -> count(clicks, call) }
        route(SERVICE, "POST", "/track/lead") { call ->
            mapper.readTree(call.body).forEach { leads += it.path("eventType").asText() + ":" + it.path("query").asText() }
            empty(204)
        }
    }
}
