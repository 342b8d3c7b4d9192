package no.fenrivex.fashion.repository

import java.net.URLEncoder
import no.fenrivex.fashion.repository.service.CLIENT

/** The collections endpoint's URL for these params: one query pair per value, after the client and placement. */
internal fun Map<String, List<String>>.buildCollectionsUrl(placement: String): String {
    val pairs = listOf("client" to CLIENT, "placement" to placement) +
        flatMap { (key, values) -> values.map { key to it } }
    return "/collections?" + pairs.joinToString("&") { (key, value) ->
        URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8")
    }
}
