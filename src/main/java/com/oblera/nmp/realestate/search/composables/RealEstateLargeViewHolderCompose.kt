/*
 * Supplies the screen-size-specific layouts for a Compose real-estate search result holder,
 * routing the same item and click callback to a different composable for each case.
 */
package com.oblera.nmp.realestate.search.composables

import android.view.ViewGroup

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView

import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem

/**
 * Adds no state of its own; only the two layout overrides differ from the base holder.
 */
class RealEstateLargeViewHolderCompose(viewGroup: ViewGroup, view: ComposeView) :
    RealEstateViewHolderCompose(viewGroup, view) {

    @Composable
    override fun ComposeLargeScreen(realEstateComposeItem: SearchResultComposeItem, onClick: () -> Unit) {
        RealEstateLargeLargeScreen(realEstateComposeItem, onClick)
    }
    @Composable
    override fun ComposeSmallScreen(realEstateComposeItem: SearchResultComposeItem, onClick: () -> Unit) {
        // The small-screen path uses RealEstateLarge rather than the large-screen composable, with
        // identical arguments.
        RealEstateLarge(realEstateComposeItem, onClick)
    }
}
