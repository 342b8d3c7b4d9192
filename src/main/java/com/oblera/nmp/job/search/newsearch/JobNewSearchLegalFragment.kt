/*
 * Shows the job-search legal text as a Compose screen inside a fragment and goes back through the
 * app navigator when the user leaves it. The text comes from an injected provider. The companion
 * builds the Uri used to open this screen by deeplink.
 */
package com.oblera.nmp.job.search.newsearch

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.oblera.nmp.foundation.search.legal.SearchLegalScreen
import com.oblera.nmp.job.search.legal.JobSearchLegalTextProvider
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.getNavigator
import org.koin.android.ext.android.inject

class JobNewSearchLegalFragment : Fragment() {
    private val legalTextFactory by inject<JobSearchLegalTextProvider>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            // The composition is torn down when the view tree's lifecycle is destroyed, so the
            // screen does not outlive the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // remember keeps the provider result across recompositions, so getLegalText runs
                // once per composition rather than on every recompose.
                val legalText = remember { legalTextFactory.getLegalText() }
                NMPTheme {
                    SearchLegalScreen(
                        onBack = {
                            getNavigator(context).goBack(context = context)
                        },
                        legalText = legalText,
                    )
                }
            }
        }

    companion object {
        fun createDeeplink(): Uri =
            Uri
                .Builder()
                .apply {
                    // No scheme or authority is set on the builder; the full string becomes the
                    // encoded path of the Uri.
                    encodedPath("app://job-new-search/legal")
                }.build()
    }
}
