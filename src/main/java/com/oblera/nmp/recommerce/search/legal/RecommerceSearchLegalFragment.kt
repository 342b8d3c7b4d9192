/*
 * Shows the search legal screen inside a Compose view. The legal text comes from an injected
 * provider, the shared screen is drawn inside the app theme, and back goes through the navigator
 * found from the view's context. The companion builds a deeplink URI from a fixed encoded path.
 */
package com.oblera.nmp.recommerce.search.legal

import android.content.Context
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
import no.fenrivex.android.navigation.getNavigator
import org.koin.android.ext.android.inject

class RecommerceSearchLegalFragment : Fragment() {

    private val legalTextFactory: RecommerceSearchLegalTextProvider by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = ComposeView(requireContext())
        view.setContent {
            // remember keeps the fetched text across recompositions, so the provider is not called
            // again each time the content recomposes.
            val legalText = remember { legalTextFactory.getLegalText() }
            NMPTheme {
                // Keyed on the view, so one lambda instance is reused across recompositions; the
                // context is read when back is pressed, not when the lambda is built.
                val onBack = remember(view) {
                    {
                        val context: Context = view.context
                        context.getNavigator().goBack(context)
                    }
                }

                SearchLegalScreen(
                    onBack = onBack,
                    legalText = legalText,
                )
            }
        }

        return view
    }

    companion object {
        fun createDeeplink(): Uri =
            Uri.Builder()
                .apply {
                    // The whole string is set as an encoded path, so no scheme or authority is set
                    // separately on the builder.
                    encodedPath("app://recommerce-search/legal")
                }.build()
    }
}
