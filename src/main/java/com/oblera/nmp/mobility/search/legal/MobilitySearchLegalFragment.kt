package com.oblera.nmp.mobility.search.legal

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination mobilityLegal of the mobility_search_graph nav graph, opened by its deeplink
 * app://mobility-search/legal. Only its navigation entry is here; its part adds the screen.
 */
class MobilitySearchLegalFragment : Fragment() {
    companion object {
        fun createDeeplink(): Uri = buildDeeplink("app://mobility-search/legal")
    }
}
