package com.oblera.nmp.realestate.search.map

import no.ralrizo.search.commons.SearchKey

/** What the real-estate search map keeps across its view: the search it shows and whether its drawn area was deleted. */
class RealEstateSearchMapState(
    var searchKey: SearchKey,
    var params: Map<String, List<String>>,
    var isDeleted: Boolean = false,
)
