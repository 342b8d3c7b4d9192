/*
 * Previews PackageSizesView using the shared previewState and a new SizesState. Its trailing
 * callback flips a remembered boolean.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.recommerce.adinput.shipping.data.SizesState

internal val packageSizesViewPreview = @Composable {
    Column(
        modifier = Modifier.padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Remembered across recompositions and starts as false.
        val isPackageSizesViewOpen = remember { mutableStateOf(false) }
        // This is not remembered, so a new SizesState is built on every recomposition.
        val sizesState = SizesState()
        PackageSizesView(
            previewState,
            sizesState,
        ) {
            // Each callback call inverts the flag: false becomes true, then true becomes false
            // again.
            isPackageSizesViewOpen.value = !isPackageSizesViewOpen.value
        }
    }
}
