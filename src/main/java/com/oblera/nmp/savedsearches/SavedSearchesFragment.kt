package com.oblera.nmp.savedsearches

import android.net.Uri
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.android.screen.ScreenFragment

/**
 * The destination savedSearches of the saved_searches_graph nav graph, opened by its deeplink
 * app://saved-searches: the user's saved searches ([SavedSearchesView]).
 */
class SavedSearchesFragment : ScreenFragment<Any?, SavedSearchesView>() {
    override fun layoutId() = R.layout.saved_searches_view

    override val presenter: SavedSearchesPresenter by lazy { scope.get<SavedSearchesPresenter>() }

    companion object {
        fun createDeeplink(): Uri = buildDeeplink("app://saved-searches")
    }
}
