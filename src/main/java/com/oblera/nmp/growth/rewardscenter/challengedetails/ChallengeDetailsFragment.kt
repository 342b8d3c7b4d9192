/*
 * Hosts the challenge page's Compose screen in a fragment and builds the deep link that opens it.
 * The link carries the challenge's details link in a query parameter named by CHALLENGE_ID. The
 * view model reads that same key from its saved state.
 */
package com.oblera.nmp.growth.rewardscenter.challengedetails

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.oblera.nmp.warp.NMPTheme

/** Hosts a challenge's page; its challengeId argument is the challenge's details link. */
class ChallengeDetailsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Keeps the composition alive until the view tree's lifecycle is destroyed, not merely
            // detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                NMPTheme {
                    ChallengeDetailsScreen(navigateUp = { requireActivity().onBackPressedDispatcher.onBackPressed() })
                }
            }
        }

    companion object {
        const val CHALLENGE_ID = "challengeId"

        fun createDeeplink(challengeId: String): Uri =
            Uri.parse("app://growth/challenge-details").buildUpon().appendQueryParameter(CHALLENGE_ID, challengeId).build()
    }
}
