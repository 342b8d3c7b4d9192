/*
 * Shows the rewards overview screen inside a fragment by returning a ComposeView themed with
 * NMPTheme, and provides the deeplink URI for this screen. Up navigation from the screen goes
 * through the activity's back dispatcher.
 */
package com.oblera.nmp.growth.rewardscenter.rewardsoverview

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment

import com.oblera.nmp.warp.NMPTheme

class RewardsOverviewFragment : Fragment() {

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    return ComposeView(requireContext()).apply {
      // The composition is disposed when the view tree's lifecycle owner is destroyed.
      setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
      setContent {
        NMPTheme {
          val navigateUp = remember(this@RewardsOverviewFragment) {
            {
              // Going through the dispatcher lets registered back callbacks run before the default
              // back handling.
              requireActivity().onBackPressedDispatcher.onBackPressed()
            }
          }
          RewardsOverviewScreen(
              navigateUp = navigateUp
          )
        }
      }
    }
  }

  companion object {
    fun createDeeplink(): Uri = Uri.parse("app://growth/rewards-overview")
  }
}
