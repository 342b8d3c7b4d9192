/*
 * Shows the vehicle search's legal text as a Compose screen. The text comes from the injected
 * MobilitySearchLegalTextProvider, and the back action goes through the app's navigator.
 */
package com.oblera.nmp.mobility.search.legal

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.foundation.search.legal.SearchLegalScreen
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.android.navigation.navigator
import org.koin.android.ext.android.inject

/**
 * The destination mobilityLegal of the mobility_search_graph nav graph, opened by its deeplink
 * app://mobility-search/legal (MobilitySearchScreens.Legal): the vehicle search's legal text.
 */
class MobilitySearchLegalFragment : Fragment() {
    private val legalTextProvider: MobilitySearchLegalTextProvider by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                // remember keeps the provider's text across recompositions, so getLegalText, which
                // builds a new object on each call, runs once per composition rather than on every
                // redraw.
                val legalText = remember { legalTextProvider.getLegalText() }
                NMPTheme {
                    SearchLegalScreen(onBack = { context.navigator.goBack(context) }, legalText = legalText)
                }
            }
        }

    companion object {
        /**
         * Other code opens this screen by navigating to the Uri built here from the fragment's
         * deeplink.
         */
        fun createDeeplink(): Uri = buildDeeplink("app://mobility-search/legal")
    }
}
