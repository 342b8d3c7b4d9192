package com.oblera.nmp.foundation.search.usecases

import io.reactivex.Single
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.SearchResult

/** The search map's pins: the hits of a search inside [bbox] grouped by place for the map's [zoom], answered on the main thread. */
interface GetHeatmapUseCase {
    fun execute(searchKey: SearchKey, params: Map<String, List<String>>, bbox: String, zoom: Int): Single<SearchResult>
}
