package com.oblera.nmp.foundation.search.resultpage

import android.location.Location
import no.ralrizo.search.commons.SearchKey

/** A result page's search by the user's location (sorting by distance). */
interface LocationProcessor {
    fun searchWithLocation(location: Location)

    fun onUserCanceledLocation()

    fun handleSearchWithLocation(location: Location, params: Map<String, List<String>>, searchKey: SearchKey)
}
