package com.oblera.nmp.savedsearches

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination savedSearches of the saved_searches_graph nav graph, opened by its deeplink
 * app://saved-searches. Only its navigation entry is here; its part adds the screen.
 */
class SavedSearchesFragment : Fragment() {
    companion object {
        fun createDeeplink(): Uri = buildDeeplink("app://saved-searches")
    }
}
