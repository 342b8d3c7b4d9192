/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the transaction journey of a vehicle
 * ad. It holds the journeys of the ads that offer one (the ad's price and whether the buyer was given
 * access to the contract) and answers TJM-VERIFIED-SELLER's banner (/api/model?adId) from it: the
 * journey's title, ribbon, price, text, points, the info sheet's button and the button that asks for
 * access, or, once access is given, opens the contract. tjm-contract-api's /public/invitation/access
 * gives access (counted); TJM-APPS-API's contract model (/api/create-swiftcourt-contract/model) is the
 * contract's sheet for an ad whose access was given, 403 before. An ad without a journey is 404.
 */
package no.fenrivex.standin

import java.util.concurrent.ConcurrentHashMap
import no.fenrivex.json.JsonUtils

object MobilityTjmEndpoints {
    /** An ad's journey: its price as shown, and whether the buyer may open the contract. */
    class Journey(val price: String, var accessGiven: Boolean = false)

    val journeys = ConcurrentHashMap<Long, Journey>()

    /** How many times access was asked for, by ad. */
    val accessRequests = ConcurrentHashMap<Long, Int>()

    fun reset() {
        journeys.clear()
        journeys[1200002] = Journey("259 000 kr")
        accessRequests.clear()
    }

    init {
        reset()
    }

    private fun journey(call: GwStandInServer.Call): Pair<Long, Journey> {
        val adId = call.query("adId")?.toLongOrNull() ?: throw NoSuchElementException()
        return adId to (journeys[adId] ?: throw NoSuchElementException())
    }

    private fun json(value: Any) = GwStandInServer.json(JsonUtils.objectMapper.writeValueAsString(value))

    fun register(server: GwStandInServer) = with(server) {
        route("TJM-VERIFIED-SELLER", "GET", "/api/model") { call -> json(banner(journey(call).second)) }
        route("tjm-contract-api", "POST", "/public/invitation/access") { call ->
            val (adId, journey) = journey(call)
            journey.accessGiven = true
            accessRequests.merge(adId, 1, Int::plus)
            GwStandInServer.empty(204)
        }
        route("TJM-APPS-API", "GET", "/api/create-swiftcourt-contract/model") { call ->
            val (adId, journey) = journey(call)
            if (journey.accessGiven) json(contract(adId, journey)) else GwStandInServer.json("""{"error":"no access"}""", 403)
        }
    }

    private fun banner(journey: Journey): Map<String, Any?> {
        val info = mapOf(
            "text" to "Read more",
            "type" to "LINK",
            "modal" to mapOf(
                "title" to mapOf("text" to "How the safe purchase works", "iconId" to "car"),
                "body" to listOf(mapOf("text" to "The seller's identity is verified.")),
                "bullets" to listOf("Both sign the contract digitally"),
                "buttons" to listOf(mapOf("text" to "Read the terms", "type" to "SECONDARY", "url" to "https://127.0.0.1/tjm/terms")),
            ),
        )
        val next = if (journey.accessGiven) {
            mapOf("text" to "Open the contract", "type" to "PRIMARY", "action" to "CONTRACT")
        } else {
            mapOf("text" to "Ask for the contract", "type" to "PRIMARY", "action" to "REQUEST_ACCESS")
        }
        return mapOf(
            "main" to mapOf(
                "sections" to listOf(
                    mapOf(
                        "expandable" to false,
                        "content" to mapOf(
                            "title" to mapOf("text" to "Safe purchase with contract", "iconId" to "lock"),
                            "ribbon" to mapOf("title" to "Verified seller"),
                            "price" to mapOf("label" to "Price", "valueAsText" to journey.price),
                            "body" to listOf(mapOf("text" to "Pay safely with", "appendingIconId" to "Vipps")),
                            "bullets" to listOf("Payment held until the handover"),
                            "buttons" to listOf(info, next),
                        ),
                    ),
                ),
            ),
        )
    }

    private fun contract(adId: Long, journey: Journey) = mapOf(
        "options" to listOf(
            mapOf(
                "component" to "section",
                "bordered" to true,
                "paragraphs" to listOf(
                    mapOf(
                        "header" to mapOf("text" to "Your contract", "type" to "H3"),
                        "body" to mapOf("text" to "The contract for ad $adId."),
                    ),
                ),
                "items" to listOf(
                    mapOf(
                        "component" to "pricing-info",
                        "lines" to listOf(mapOf("label" to "Price", "value" to journey.price), mapOf("label" to "Fee", "value" to "0 kr")),
                        "total" to mapOf("label" to "To pay", "value" to journey.price),
                    ),
                    mapOf("component" to "button", "text" to "Sign the contract", "type" to "Primary", "url" to "https://127.0.0.1/tjm/contract/$adId"),
                ),
            ),
        ),
    )
}
