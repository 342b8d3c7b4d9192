/*
 * Provides the medium-size real estate card for the shared view holder base. The base's populate
 * picks one of these two overrides by its large-screen flag, and each override passes the item and
 * click callback unchanged to a medium composable.
 */
package com.oblera.nmp.realestate.search.composables

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem

public class RealEstateMediumViewHolderCompose(
    viewGroup: ViewGroup,
    view: ComposeView
) : RealEstateViewHolderCompose(viewGroup, view) {

    @Composable
    override fun ComposeSmallScreen(realEstateComposeItem: SearchResultComposeItem, onClick: () -> Unit) {
        RealEstateMedium(realEstateComposeItem, onClick = onClick)
    }

    @Composable
    override fun ComposeLargeScreen(realEstateComposeItem: SearchResultComposeItem, onClick: () -> Unit) {
        // Called when populate receives useLargeScreenLayout true; the large-screen medium layout
        // is used.
        RealEstateMediumLargeScreen(realEstateComposeItem, onClick = onClick)
    }
}
