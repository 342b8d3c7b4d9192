/*
 * Declares the recommerce search's navigation destinations as one sealed interface, so any when
 * over RecommerceSearchScreens must cover all four cases.
 */
package com.oblera.nmp.recommerce.search.navigation

import no.fenrivex.android.navigation.NavigationDestination
import no.ralrizo.search.SearchKey

sealed interface RecommerceSearchScreens : NavigationDestination {
    data class ShippingSearchList(val searchKey: SearchKey, val params: Map<String, List<String>>) : RecommerceSearchScreens

    data class SemanticSearch(
        val autoShowSearchInput: Boolean = false,
        val relatedSearchText: String? = null,
    ) : RecommerceSearchScreens

    data object SemanticSearchInput : RecommerceSearchScreens

    /**
     * Legal takes no arguments; the result page's header opens it through the context's navigator.
     */
    data object Legal : RecommerceSearchScreens
}
