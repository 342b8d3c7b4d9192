/*
 * Compose view that draws the consent screen for a SmidigConsentFragment. It passes the fragment
 * view model's consent state to SmidigConsentScreen and routes each UI callback to the view model,
 * to the fragment's navigation or to fragment.auth. It also reacts to the first pending entry in
 * the view model's event list on each recomposition.
 */
package com.oblera.nmp.mobility.adinput.smidig.consent

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.AbstractComposeView
import com.oblera.nmp.mobility.adinput.smidig.consent.model.ConsentUiEvents
import com.oblera.nmp.mobility.adinput.smidig.consent.ui.SmidigConsentScreen
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmScreenModel
import com.oblera.nmp.warp.NMPTheme

class SmidigConsentFragmentOnCreateView1(
    context: Context,
    private val fragment: SmidigConsentFragment,
) : AbstractComposeView(context) {

    @Composable
    override fun Content() {
        NMPTheme {
            // Its value is read at the screen call below, so each recomposition passes the current
            // state.
            val uiState = fragment.viewModel.consentState
            val onBackPressed = { fragment.navigateBack() }
            val onButtonClick: (TjmItemModel.Button) -> Unit = {
                fragment.viewModel.onActionButtonClick(it)
            }
            // requireContext throws if the fragment is no longer attached when a link is clicked.
            val onLinkClick: (String) -> Unit = {
                fragment.auth.openExternalLink(fragment.requireContext(), it)
            }

            val onUrlOverrideRedirect: (String) -> Unit = {
                fragment.viewModel.onWebViewOverrideRedirect(it)
            }

            val onWebViewError: () -> Unit = {
                fragment.viewModel.onWebviewError()
            }
            val onScreenViewed: (TjmScreenModel) -> Unit = {
                fragment.viewModel.onScreenViewed(it)
            }

            SmidigConsentScreen(
                state = uiState.value,
                onNavigateBack = onBackPressed,
                onButtonClick = onButtonClick,
                onExternalLinkClick = onLinkClick,
                onWebviewOverrideRedirect = onUrlOverrideRedirect,
                onWebviewError = onWebViewError,
                onScreenView = onScreenViewed
            )

            // Only the head of the event list is handled; later entries wait until it is removed.
            val latestEvent = fragment.viewModel.events.value.firstOrNull()

            // Keyed on the event, so the effect restarts only when the head changes; an equal
            // event does not run it again.
            LaunchedEffect(latestEvent) {
                when (latestEvent) {
                    // The event is marked processed before navigating, so returning to this view
                    // does not replay it.
                    ConsentUiEvents.GoToSalesOption -> {
                        fragment.viewModel.onEventProcessed()
                        fragment.navigateToSalesOption()
                    }

                    is ConsentUiEvents.GoToScreen -> {
                        // This branch does not call onEventProcessed; it replays the stored button
                        // model through the same handler a real click uses.
                        fragment.viewModel.onActionButtonClick(latestEvent.buttonModel)
                    }

                    // An empty event list leaves the effect with nothing to do.
                    null -> {}
                }
            }
        }
    }
}
