package no.fenrivex.searchdata.marketfilter

import arrow.core.Either
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.concurrent.ConcurrentHashMap
import no.fenrivex.searchdata.SearchQuestService
import no.ralrizo.search.SearchKey
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

enum class SubverticalType { INTERNAL, EXTERNAL }

/** A market under a search: another search in the app, or an external site. */
data class Subvertical(
    @JsonProperty("type") val type: SubverticalType,
    @JsonProperty("label") val label: String,
    @JsonProperty("link") val link: String? = null,
    @JsonProperty("searchKey") val searchKey: String? = null,
)

interface MarketService {
    @GET("markets/{searchKey}/subverticals")
    @Headers("FINN-GW-SERVICE: SEARCH-QUEST")
    suspend fun getSubverticals(@Path("searchKey") searchKey: String): Either<Throwable, List<Subvertical>>
}

/** The sub-markets of each search, fetched once and kept; a failure is not kept, so the next call asks again. */
class MarketCache(
    private val marketService: MarketService,
    private val searchQuestService: SearchQuestService,
) {
    private val subverticals = ConcurrentHashMap<SearchKey, List<Subvertical>>()

    suspend fun getSubverticals(searchKey: SearchKey): Either<Throwable, List<Subvertical>> =
        subverticals[searchKey]?.let { Either.Right(it) }
            ?: marketService.getSubverticals(searchKey.name).onRight { subverticals[searchKey] = it }
}
