package com.oblera.nmp.mobility.adinput.smidig.guide

import android.net.Uri
import com.oblera.nmp.mobility.tjm.shared.webview.WebViewFragment
import com.oblera.nmp.mobility.tjm.shared.webview.resolver.UriResolver
import no.fenrivex.android.navigation.buildDeeplink
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

/**
 * The destination mobilityGuide of the smidig_native_graph nav graph, opened by its deeplink
 * app://mobility-adinput/guide: the guide's page (its guideUrl) in the vehicle flows' web view screen,
 * with the guide's resolver of links (mobilityAdInputModule's C2X_GUIDE_RESOLVER).
 */
class GuideFragment : WebViewFragment() {
    override val initialUrl: String
        get() = requireArguments().getString("guideUrl").orEmpty()

    override val uriResolver: UriResolver by inject(named("C2X_GUIDE_RESOLVER"))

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
