package com.oblera.nmp.mobility.search.resultpage

import android.os.Parcelable
import no.fenrivex.searchdata.SearchHintState
import no.ralrizo.search.SearchKey

/** What the vehicle result page keeps while its view comes and goes: the search, its last error, the hint and promo states and the list's scroll. */
class MobilitySearchPageScreenState(
    var searchKey: SearchKey,
    var params: Map<String, List<String>>,
    val isSideBar: Boolean = false,
    /** Whether the page marks where a saved search's ads seen last time begin. */
    val supportsUpToDate: Boolean = true,
) {
    var error: Throwable? = null
    var searchHintState: SearchHintState = SearchHintState.GONE
    var motorPromoVisibilityState: Boolean = false
    var listState: Parcelable? = null
    var positionOfUpToDateCell: Int? = null
}
