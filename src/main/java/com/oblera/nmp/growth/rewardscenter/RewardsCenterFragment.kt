/*
 * Hosts the rewards center Compose screen inside a fragment, sends back navigation to the
 * activity's back dispatcher and opens external links in another app. For each link it first gets
 * an authenticated URL from the injected auth handler within the fragment's lifecycle scope, then
 * starts a view intent, and any failure is logged and shown as a toast. A companion function
 * returns the fixed rewards-center deep link URI.
 */
package com.oblera.nmp.growth.rewardscenter

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.warp.NMPTheme
import kotlinx.coroutines.launch
import no.fenrivex.android.auth.Auth
import no.fenrivex.dna.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RewardsCenterFragment :
    Fragment(),
    KoinComponent {
    private val authHandler: Auth by inject()
    private val logger: NmpLogWrapper by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    RewardsCenterScreen(
                        navigateUp = {
                            requireActivity().onBackPressedDispatcher.onBackPressed()
                        },
                        onExternalUrl = { uri ->
                            lifecycleScope.launch {
                                // This suspending call runs inside lifecycleScope, so the work is
                                // cancelled if the fragment's lifecycle is destroyed before it
                                // returns.
                                val finalUrl = authHandler.getAuthenticatedUrl(uri)
                                val result =
                                    runCatching {
                                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl))
                                        startActivity(intent)
                                    }
                                // Runs only on failure, and wraps the cause so the log keeps it
                                // before showing a long toast.
                                result.exceptionOrNull()?.let { e ->
                                    logger.e(this@RewardsCenterFragment, Exception("No app found to handle URL", e))
                                    Toast
                                        .makeText(
                                            requireContext(),
                                            getString(R.string.no_browser_installed),
                                            Toast.LENGTH_LONG,
                                        ).show()
                                }
                            }
                        },
                    )
                }
            }
        }

    companion object {
        fun createDeeplink(): Uri = Uri.parse("app://growth/rewards-center")
    }
}
