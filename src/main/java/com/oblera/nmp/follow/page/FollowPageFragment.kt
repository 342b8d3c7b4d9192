/*
 * Hosts the follow page as a Compose screen inside a Fragment and splits user interactions between
 * navigation, handled here, and page events, forwarded to a Koin-provided view model. onCreateView
 * builds a ComposeView that renders FollowPageContent inside NMPTheme and passes onInteraction as
 * its callback. Once the view exists, onViewCreated sends Load to the view model. Navigation looks
 * up a navigator from the current context for each event.
 */
package com.oblera.nmp.follow.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.follow.page.ui.FollowPageContent
import com.oblera.nmp.follow.page.ui.FollowPageEvent
import com.oblera.nmp.follow.page.ui.FollowPageInteraction
import com.oblera.nmp.follow.page.ui.FollowPageNavigationEvent
import com.oblera.nmp.follow.page.ui.Load
import com.oblera.nmp.follow.page.ui.NavigateBack
import com.oblera.nmp.follow.page.ui.OpenProfile
import com.oblera.nmp.follow.page.ui.OpenSettings
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.mypage.navigation.SettingsScreens
import org.koin.androidx.viewmodel.ext.android.viewModel

class FollowPageFragment : Fragment() {
    /**
     * Resolved lazily through Koin and scoped to this fragment, so the composable and the event
     * handlers share one instance.
     */
    private val viewModel: FollowPageViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        return ComposeView(context).apply {
            setContent {
                NMPTheme {
                    FollowPageContent(viewModel = viewModel, onEvent = ::onInteraction)
                }
            }
        }
    }

    // Navigation events are handled here, all other events go to the view model
    private fun onInteraction(event: FollowPageInteraction) {
        when (event) {
            is FollowPageNavigationEvent -> navigate(event)
            is FollowPageEvent -> viewModel.onEvent(event)
        }
    }

    private fun navigate(event: FollowPageNavigationEvent) {
        // Context is null while the fragment is detached, and a navigation event arriving then is
        // dropped.
        val context = context ?: return
        val navigator = context.getNavigator()
        when (event) {
            NavigateBack -> navigator.goBack(context)
            is OpenProfile -> navigator.set(context, ProfileScreens.UserPublicProfile(event.userId))
            OpenSettings -> navigator.set(context, SettingsScreens.FollowSettings)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Sent every time a view is created, so a recreated view triggers another load.
        viewModel.onEvent(Load)
    }
}
