/*
 * Part of the stand-in "gw" gateway server (see GwStandInServer): the content-management service's
 * content-marketing teasers (CONTENT-MANAGEMENT-PODLET). It holds teasers per vertical; the
 * share-of-voice call names the vertical's teasers, the HTML call renders one of them
 * for the dark mode and orientation asked for.
 */
package no.fenrivex.standin

import java.util.concurrent.CopyOnWriteArrayList
import mockwebserver3.MockResponse
import no.fenrivex.json.JsonUtils

/** What the content-marketing endpoints answer from; tests and tries change it. */
class ContentMarketingData {
    /** A sponsored teaser of a vertical. */
    class Teaser(val id: String, val vertical: String, val title: String, val sponsor: String, val url: String)

    val teasers = CopyOnWriteArrayList<Teaser>()

    init {
        teasers += Teaser("cm-realestate-1", "realestate", "Five things to check before a viewing", "Home Insurance Ltd", "https://127.0.0.1/content/viewing-checklist")
        teasers += Teaser("cm-car-1", "car", "Winter tyres: when to change", "Tyre House", "https://127.0.0.1/content/winter-tyres")
    }
}

object ContentMarketingEndpoints {
    val contentMarketing = ContentMarketingData()

    private const val SERVICE = "CONTENT-MANAGEMENT-PODLET"

    fun register(server: GwStandInServer) = with(server) {
        route(SERVICE, "GET", "/api/advertising/contentful/app/data/teaser/sov") { call ->
            val vertical = call.query("vertical")
                ?: return@route json("""{"error":"vertical is required"}""", 400)
            val data = contentMarketing.teasers.filter { it.vertical.equals(vertical, ignoreCase = true) }
                .map { mapOf("id" to it.id, "url" to it.url) }
            json(JsonUtils.getObjectMapper().writeValueAsString(mapOf("data" to data)))
        }
        route(SERVICE, "GET", "/api/advertising/contentful/app/teaser/id/([^/]+)") { call ->
            val teaser = contentMarketing.teasers.first { it.id == call.groups[0] }
            val dark = call.query("darkMode") == "true"
            val landscape = call.query("landscapeMode") == "true"
            val html = "<html><body class=\"${if (dark) "dark" else "light"} ${if (landscape) "landscape" else "portrait"}\">" +
                "<a href=\"${teaser.url}\"><h1>${teaser.title}</h1></a><p>Sponsored by ${teaser.sponsor}</p></body></html>"
            MockResponse.Builder().code(200).setHeader("Content-Type", "text/html; charset=utf-8").body(html).build()
        }
    }
}
