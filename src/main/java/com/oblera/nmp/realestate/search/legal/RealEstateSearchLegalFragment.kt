/*
 * Shows the shared search legal screen inside a fragment for real-estate search. Its text comes
 * from an injected RealestateSearchLegalTextProvider, and its back action goes to the app
 * navigator. The companion builds the deeplink URI that routes here.
 */
package com.oblera.nmp.realestate.search.legal

import android.annotation.SuppressLint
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
import no.fenrivex.android.navigation.navigator
import org.koin.android.ext.android.inject

class RealEstateSearchLegalFragment : Fragment() {
    private val legalTextFactory: RealestateSearchLegalTextProvider by inject()

    @SuppressLint("ComposeContentComposable")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // remember asks the provider once per composition, not on every recomposition.
                val legalText = remember { legalTextFactory.getLegalText() }
                NMPTheme {
                    SearchLegalScreen(
                        onBack =
                            remember(this@apply) {
                                {
                                    // The context is read from the ComposeView when back is
                                    // pressed. Because the lambda is remembered with the view as
                                    // key, it stays the same instance across recompositions.
                                    val context = this@apply.context
                                    context.navigator.goBack(context)
                                }
                            },
                        legalText = legalText,
                    )
                }
            }
        }
    }

    companion object {
        fun createDeeplink(): Uri {
            // The whole string is set as an encoded path rather than split into scheme and
            // authority, so the built Uri prints back exactly this string.
            return Uri.Builder()
                .encodedPath("app://real-estate-search/legal")
                .build()
        }
    }
}
