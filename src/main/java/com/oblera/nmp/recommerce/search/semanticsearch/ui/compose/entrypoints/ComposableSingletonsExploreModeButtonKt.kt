/*
 * Holds two fixed composable lambdas that render the Explore mode button with the same hard-coded
 * English label and accessibility description: one plain with the glow turned off, and one wrapped
 * in a callout that starts out set to show, with a tap handler that does nothing.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.entrypoints

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.oblera.nmp.warp.components.CalloutState

@PublishedApi
internal object ComposableSingletonsExploreModeButtonKt {
    @JvmField
    @Suppress("ktlint:standard:backing-property-naming")
    internal var `lambda-1`: @Composable () -> Unit = {
        ExploreModeButton(
            label = "Explore mode",
            contentDescription = "Open Explore search",
            magicGlowEnabled = false,
        )
    }

    @JvmField
    @Suppress("ktlint:standard:backing-property-naming")
    internal var `lambda-2`: @Composable () -> Unit =
        @Composable {
            // remember keeps the same CalloutState instance across recompositions, so whatever
            // state the callout holds is not replaced by a fresh one each time this lambda
            // recomposes.
            val calloutState =
                remember {
                    CalloutState(shouldShow = true)
                }
            ExploreModeButtonWithCallout(
                label = "Explore mode",
                contentDescription = "Open Explore search",
                calloutText = "Find your next Torget deal using AI",
                calloutState = calloutState,
                onTap = {},
            )
        }
}
