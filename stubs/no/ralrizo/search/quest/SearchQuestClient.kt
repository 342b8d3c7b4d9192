/*
 * Stand-in for the search commons' search-quest client library (no.ralrizo.search.quest), which no
 * registry serves: the client asks the "gw" gateway's search service (SEARCH-QUEST,
 * GET search/{searchKey}) for one page of results with the given parameters, through the app's
 * OkHttp client, and reads the answer into SearchResult. Only the members the app calls.
 */
package no.ralrizo.search.quest

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import java.io.IOException
import no.ralrizo.search.Brand
import no.ralrizo.search.SearchKey
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class SearchQuestClient(
    private val retrofit: String,
    private val okHttpClient: OkHttpClient,
    private val brand: Brand,
    private val tokenProvider: () -> String?,
) {
    private val mapper: ObjectMapper = jacksonObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

    /** One page of the search [searchKey] with [params]; throws IOException when the service fails. */
    fun search(searchKey: SearchKey, params: Map<String, List<String>>): SearchResult {
        val url = "${retrofit}search/${searchKey.name}".toHttpUrl().newBuilder().apply {
            addQueryParameter("brand", brand.name)
            params.forEach { (name, values) -> values.forEach { addQueryParameter(name, it) } }
        }.build()
        val request = Request.Builder().url(url).get().apply {
            tokenProvider()?.let { header("Authorization", "Bearer $it") }
        }.build()
        okHttpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("search ${searchKey.name} failed: HTTP ${response.code}")
            return mapper.readValue(response.body.string(), SearchResult::class.java)
        }
    }
}
