/*
 * Shows at most one error-styled badge describing a letting's state, or nothing at all.
 */
package com.oblera.nmp.realestate.itempage.letting

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeStyle

@Composable
fun LettingState(
    modifier: Modifier = Modifier,
    rentedOut: Boolean,
    active: Boolean,
) {
    // Rented out takes priority over inactive. A listing that is both shows only the rented-out
    // badge, and an active listing that is not rented out matches no branch, so nothing is
    // emitted.
    when {
        rentedOut -> {
            WarpBadge(
                modifier = modifier,
                text = stringResource(id = R.string.realestate_itempage_estate_state_rented_out),
                style = WarpBadgeStyle.Error,
            )
        }
        active.not() -> {
            WarpBadge(
                modifier = modifier,
                text = stringResource(id = R.string.realestate_itempage_estate_state_inactive),
                style = WarpBadgeStyle.Error,
            )
        }
    }
}
