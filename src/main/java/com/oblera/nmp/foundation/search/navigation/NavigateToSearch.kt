/*
 * Opens the result list of an existing saved search, built from the saved search's API form and
 * its parsed key.
 */
package com.oblera.nmp.foundation.search.navigation

import android.content.Context
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.searchutils.toSearchKey
import no.ralrizo.search.commons.Vertical

/** Opens the results of [savedSearch] (nothing when its search key does not parse). */
fun navigateToSearch(context: Context, savedSearch: SavedSearch.Existing) {
    // The API form supplies the search parameters passed on below.
    val item = savedSearch.toApiItem()
    val url = savedSearch.searchKey.toSearchKey() ?: return
    // The third argument is false only when the parameters hold "orgId" and the vertical is BAP.
    // For example, orgId with BAP gives false, and orgId with any other vertical gives true.
    context.getNavigator().set(
        context,
        GlobalScreens.SearchList(
            item.parameters,
            url,
            !item.parameters.containsKey("orgId") || url.vertical != Vertical.BAP,
            filterAutoShow = false,
            initialSearchHintState = "NOT_IN_USE",
            savedSearchId = savedSearch.id
        )
    )
}
