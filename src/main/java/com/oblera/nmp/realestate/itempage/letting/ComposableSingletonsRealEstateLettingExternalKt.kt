/*
 * Holds one reusable composable lambda that draws the bottom sheet handle image below a small top
 * padding from FinnTheme.
 */
package com.oblera.nmp.realestate.itempage.letting

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.oblera.nmp.realestate.itempage.R
import theme.FinnTheme

internal object ComposableSingletonsRealEstateLettingExternalKt {
    /**
     * contentDescription is null, so accessibility services treat the handle as decoration and
     * skip it.
     */
    val realEstateLettingExternalContent: @Composable () -> Unit = {
        Image(
            modifier = Modifier.padding(
                top = FinnTheme.dimensions.paddingSmall
            ),
            painter = painterResource(R.drawable.realestate_itempage_bottom_sheet_handle),
            contentDescription = null,
        )
    }
}
