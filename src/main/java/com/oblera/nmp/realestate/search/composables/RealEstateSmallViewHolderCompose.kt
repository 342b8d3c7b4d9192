/*
 * Provides the small-size real estate card for the shared view holder base. The base's populate
 * chooses between these overrides by its large-screen flag, and each override forwards the item
 * and click callback unchanged to a small composable.
 */
package com.oblera.nmp.realestate.search.composables

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem

public class RealEstateSmallViewHolderCompose(
    viewGroup: ViewGroup,
    view: ComposeView,
) : RealEstateViewHolderCompose(viewGroup, view) {

    @Composable
    override fun ComposeSmallScreen(
        realEstateComposeItem: SearchResultComposeItem,
        onClick: () -> Unit
    ) {
        // Called when populate receives useLargeScreenLayout false.
        RealEstateSmall(realEstateComposeItem, onClick = onClick)
    }

    @Composable
    override fun ComposeLargeScreen(
        realEstateComposeItem: SearchResultComposeItem,
        onClick: () -> Unit
    ) {
        // Called when populate receives useLargeScreenLayout true; the large-screen small layout
        // is used.
        RealEstateSmallLargeScreen(realEstateComposeItem, onClick = onClick)
    }
}
