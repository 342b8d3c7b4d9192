/*
 * Hosts the private feedback screen as a Compose view backed by a Koin-provided view model. While
 * the view is composed, it keeps the view model's state flow collected and turns each navigation
 * event into a navigator call. Those calls go back, or open the feedback input flow, a user
 * profile or a conversation.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackScreenContent
import com.oblera.nmp.warp.NMPTheme
import com.talvimex.feedback.ui.feedbackinput.navigation.TrustScreens

import kotlinx.coroutines.flow.collect

import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator

import org.koin.androidx.viewmodel.ext.android.viewModel

import theme.FinnTheme

class PrivateFeedbackFragment : Fragment() {
    /**
     * Resolved lazily through Koin on first access and kept for this fragment, so both effects
     * below key on the same instance.
     */
    private val viewModel: PrivateFeedbackViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // Handle view events
                LaunchedEffect(viewModel) {
                    // collect() with no action only subscribes and discards each value, which
                    // keeps the state flow's upstream running while the composition is active.
                    viewModel.viewStateFlow.collect()
                }

                // Handle navigation events
                LaunchedEffect(viewModel) {
                    // Cancelled when the ComposeView leaves composition, so events emitted after
                    // that are not handled here; the key restarts the effect only if the view
                    // model instance changes.
                    viewModel.navigationEventFlow.collect { handleNavigation(it) }
                }

                NMPTheme {
                    FinnTheme {

                        PrivateFeedbackScreenContent(viewModel)
                    }
                }
            }
        }
    }

    private fun handleNavigation(navigationEvent: NavigationEvent) {
        // requireContext() throws IllegalStateException if an event arrives after the fragment is
        // detached.
        val context = requireContext()
        // Used as an expression, this when must cover every NavigationEvent subtype, so adding one
        // needs a new branch here.
        return when (navigationEvent) {
            is NavigationEvent.Close -> context.getNavigator().goBack(context)
            is NavigationEvent.OpenReviewFlow ->
                context.getNavigator().set(context, TrustScreens.FeedbackInput(navigationEvent.tradeId))
            is NavigationEvent.OpenProfile ->
                context.getNavigator().set(context, GlobalScreens.UserProfile(navigationEvent.userId))
            is NavigationEvent.OpenConversation ->
                context.getNavigator().set(
                    context,
                    GlobalScreens.Conversation(
                        conversationId = navigationEvent.conversationId,
                        partnerId = navigationEvent.userId,
                        itemId = navigationEvent.itemId,
                    ),
                )
        }
    }
}
