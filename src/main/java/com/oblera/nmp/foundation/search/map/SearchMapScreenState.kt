package com.oblera.nmp.foundation.search.map

import androidx.compose.runtime.mutableStateOf
import com.oblera.nmp.foundation.search.ui.cell.Cell
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.map.Heatmap

/**
 * What the search map keeps across its view: the search it shows ([searchKey], [params]), the area its camera shows
 * ([boundingBox], "lon,lat,lon,lat"), the pins last loaded, the pin whose ads the pager shows and those ads.
 */
class SearchMapScreenState(
    var searchKey: SearchKey,
    var params: Map<String, List<String>>,
    var boundingBox: String? = null,
) {
    var heatmap: Heatmap? = null
    var poiResultFeature: MapFeature? = null
    val pagerCells = mutableStateOf<List<Cell>?>(null)

    /** The pager's page: the ad of the open pin that the user looks at. */
    var poiResultPosition = 0
        private set

    fun setPoiResultPosition(position: Int) {
        poiResultPosition = position
    }
}
