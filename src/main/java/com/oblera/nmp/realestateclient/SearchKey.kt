package com.oblera.nmp.realestateclient

import kotlinx.serialization.Serializable

/** The real-estate markets' search keys as the gateway names them (a front page sub-vertical, a document's main search key). */
@Serializable
enum class SearchKey {
    SEARCH_ID_REALESTATE_HOMES,
    SEARCH_ID_REALESTATE_NEWBUILDINGS,
    SEARCH_ID_REALESTATE_PLOTS,
    SEARCH_ID_REALESTATE_LEISURE_SALE,
    SEARCH_ID_REALESTATE_LEISURE_PLOTS,
    SEARCH_ID_REALESTATE_ABROAD_HOMES,
    SEARCH_ID_REALESTATE_LETTINGS,
    SEARCH_ID_REALESTATE_LETTINGS_WANTED,
    SEARCH_ID_REALESTATE_LEISURE_LETTING,
}
