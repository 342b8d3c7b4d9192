/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): an order's payment steps (APPS-ADINPUT), answered
 * from the orders that AdInputData holds. The methods an unpaid order can be paid with, with its lines and total; the
 * start of its payment on the web, whose page (on this server) takes no money: payment is not rebuilt, so an order
 * stays unpaid ("created"); and the confirmation of an order of one of the user's ads (a vehicle ad's is
 * MobilityAdInputEndpoints').
 */
package no.fenrivex.standin

import mockwebserver3.MockResponse
import no.fenrivex.json.JsonUtils

internal object PaymentEndpoints {
    private const val ADINPUT = "APPS-ADINPUT"

    private val adInput get() = AdInputEndpoints.adInputData

    private fun json(value: Any?): MockResponse = GwStandInServer.json(JsonUtils.toJson(value) ?: "null")

    private val notFound get() = GwStandInServer.json("""{"error":"no such order"}""", 404)

    fun register(server: GwStandInServer) = with(server) {
        // An order that waits for payment is paid in the payment app or by card on the web page.
        route(ADINPUT, "GET", "/order/payment-methods/(\\d+)") { call ->
            call.userId ?: return@route GwStandInServer.json("""{"error":"login required"}""", 401)
            val order = adInput.orders[call.groups[0].toLong()] ?: return@route notFound
            if (order.paymentStatus != "created") return@route GwStandInServer.json("""{"error":"the order does not wait for payment"}""", 409)
            json(
                mapOf(
                    "methods" to listOf(
                        mapOf("paymentType" to "VIPPS_DIRECT", "heading" to "Payment app"),
                        mapOf("paymentType" to "CARD", "heading" to "Card"),
                    ),
                    "orderId" to order.id,
                    "orderLines" to order.lines,
                    "totalAmount" to "${order.total} kr",
                ),
            )
        }
        // The web payment of an order of the given ad: the page that takes it.
        route(ADINPUT, "POST", "/order/payment/(\\d+)") { call ->
            val order = adInput.orders[call.groups[0].toLong()]?.takeIf { it.adId == call.query("ad-id")?.toLongOrNull() } ?: return@route notFound
            json(mapOf("paymentRedirectURL" to call.request.url.resolve("/order-payment/${order.id}").toString()))
        }
        unsignedRoute("GET", "/order-payment/(\\d+)") { call ->
            val order = adInput.orders[call.groups[0].toLong()] ?: throw NoSuchElementException()
            MockResponse.Builder().code(200).setHeader("Content-Type", "text/html")
                .body("<html><body><p>Payment is not available: order ${order.id} is unpaid.</p></body></html>").build()
        }
        // An order of one of the user's ads; any other is left to the next part (MobilityAdInputEndpoints).
        route(ADINPUT, "GET", "/order/confirmation/(\\d+)/(\\d+)") { call ->
            val ad = adInput.userAds[call.groups[0].toLong()]?.takeIf { it.ownerId == call.userId } ?: throw NoSuchElementException()
            val order = adInput.orders[call.groups[1].toLong()]?.takeIf { it.adId == ad.id } ?: throw NoSuchElementException()
            val body = if (order.paymentStatus == "created") "Your order is kept until it is paid." else "Your order is paid."
            val summary = mapOf("title" to "Your order", "order-lines" to order.lines, "price-label" to "Total", "price-value" to "${order.total} kr")
            json(mapOf("title" to ad.title, "body" to body, "summary" to summary))
        }
    }
}
