/*
 * Hosts the vehicle lookup Compose screen inside a View for its fragment. Content applies the app
 * theme, builds the screen actions from the fragment and context, and collects the view model's
 * state and events with lifecycle awareness. It then renders the screen and passes the first
 * pending event, together with the keyboard controller, fragment, context and toast state, to
 * handleEvent inside a LaunchedEffect.
 */
package com.oblera.nmp.mobility.adinput.vehiclelookup.compose

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.mobility.adinput.vehiclelookup.compose.ui.VehicleLookupActions
import com.oblera.nmp.warp.components.WarpToastState

public class VehicleLookupComposeView(
    private val fragment: VehicleLookupFragment,
    context: Context
) : AbstractComposeView(context) {
    @Composable
    override fun Content() {
        NMPTheme {
            val context = LocalContext.current
            // The keys include the view model and navigator even though only the fragment and
            // context are passed in; a change in any key rebuilds the actions.
            val actions = remember(
                fragment.viewModel,
                context,
                fragment.adInputNavigator
            ) {
                VehicleLookupActions(fragment, context)
            }
            val state by fragment.viewModel.state.collectAsStateWithLifecycle()
            val events by fragment.viewModel.events.collectAsStateWithLifecycle()

            val keyboard = LocalSoftwareKeyboardController.current
            // Remembered so one toast state survives recomposition and is shared by the screen and
            // the event handler.
            val toastState = remember { WarpToastState() }

            VehicleLookupScreen(state, actions, errorToastState = toastState)

            // Process events from the VM.
            val event = events.firstOrNull()
            // Only the first event in the list is handled; the effect restarts when that first
            // element changes by equality, and handleEvent is called with null when the list is
            // empty.
            LaunchedEffect(event) {
                handleEvent(event, keyboard, fragment, context, toastState)
            }
        }
    }
}
