/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the listing ("Guide") screen's
 * ads (LISTING, listing/ads), answered from the ads that ListingEndpoints.ads holds.
 */
package no.fenrivex.standin

import java.util.concurrent.CopyOnWriteArrayList
import no.fenrivex.json.JsonUtils

object ListingEndpoints {
    class Ad(val id: String, val heading: String, val price: Int?, val imagePath: String)

    /** The ads the listing shows; tests and tries change it. */
    val ads = CopyOnWriteArrayList<Ad>()

    /** Answer 500 while set, to try the screen's error state. */
    @Volatile var failing = false

    init {
        (1..6).forEach { i -> ads += Ad("70000$i", "Guide ad $i", if (i % 3 == 0) null else 25 * i, "2024/1/70000$i/1.jpg") }
    }

    fun register(server: GwStandInServer) = with(server) {
        route("LISTING", "GET", "/listing/ads") { _ ->
            if (failing) json("""{"error":"LISTING is down"}""", 500)
            else json(JsonUtils.getObjectMapper().writeValueAsString(mapOf("ads" to ads.map {
                mapOf("id" to it.id, "heading" to it.heading, "price" to it.price, "imagePath" to it.imagePath)
            })))
        }
    }
}
