/*
 * Holds one composable lambda that stacks LettingState in a column for all four combinations of
 * rentedOut and active.
 */
package com.oblera.nmp.realestate.itempage.letting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal object ComposableSingletonsLettingStateKt {
    val lettingStateContent: @Composable () -> Unit = {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            LettingState(Modifier, rentedOut = true, active = true)
            // Renders nothing, because LettingState has no badge for an active listing that is not
            // rented out.
            LettingState(Modifier, rentedOut = false, active = true)
            // rentedOut is checked first, so this shows the rented-out badge rather than the
            // inactive one.
            LettingState(Modifier, rentedOut = true, active = false)
            LettingState(Modifier, rentedOut = false, active = false)
        }
    }
}
