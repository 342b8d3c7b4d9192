package com.oblera.nmp.mobility.landingpage.ui

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination mobilityLandingPage of the mobility_landing_page_graph nav graph, opened by its deeplink
 * app://mobility/landing. Only its navigation entry is here; its part adds the screen.
 */
class MobilityLandingPageFragment : Fragment() {
    companion object {
        fun createDeeplink(): Uri = buildDeeplink("app://mobility/landing")
    }
}
