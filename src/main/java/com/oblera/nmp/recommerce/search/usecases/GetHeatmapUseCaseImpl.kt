package com.oblera.nmp.recommerce.search.usecases

import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.foundation.search.usecases.GetHeatmapUseCase
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.SearchResult

/** The recommerce search map's pins from the search service, handed to the map on the main thread. */
class GetHeatmapUseCaseImpl(private val searchRepository: SearchRepository) : GetHeatmapUseCase {
    override fun execute(searchKey: SearchKey, params: Map<String, List<String>>, bbox: String, zoom: Int): Single<SearchResult> =
        searchRepository.getHeatmap(searchKey, params, bbox, zoom).observeOn(AndroidSchedulers.mainThread())
}
