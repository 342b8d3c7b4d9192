package com.oblera.nmp.mobility.adinput.smidig.guide

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination mobilityGuide of the smidig_native_graph nav graph, opened by its deeplink
 * app://mobility-adinput/guide. Only its navigation entry is here; its part adds the screen.
 */
class GuideFragment : Fragment() {
    companion object {
        fun createDeeplink(
            guideUrl: String,
        ): Uri =
            buildDeeplink(
                "app://mobility-adinput/guide",
                "guideUrl" to guideUrl,
            )
    }
}
