/*
 * Shows a package's description in a modal bottom sheet. The caller controls it through sheetState
 * and onDismiss, and both dismissing the sheet and tapping the close button call the same
 * onDismiss.
 */
package com.oblera.nmp.mobility.adinput.product.choice

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.mobility.adinput.product.choice.domain.ProductPackageSection
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/** A package's full description in a sheet: its title with a close button, then each section (ProductPackageSectionItem). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProductPackageMoreInfoModal(
    modifier: Modifier = Modifier,
    sheetState: SheetState,
    onDismiss: () -> Unit,
    title: String,
    sections: List<ProductPackageSection>,
) {
    // The theme dimensions are read once for the padding and icon size below.
    val space = WarpTheme.dimensions
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState, modifier = modifier) {
        // The title row and the list below use the same horizontal padding, so their edges line
        // up.
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = space.space2), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the title all width left after the close button.
            WarpText(text = title, style = WarpTextStyle.Title3, modifier = Modifier.weight(1f))
            IconButton(onClick = onDismiss) {
                WarpIcon(icon = WarpIconResources.close, size = space.icon.default, tint = WarpTheme.colors.icon.subtle)
            }
        }
        // Built once from the whole section list, then called per index with the lazy item scope
        // to draw that section.
        val sectionItem = ProductPackageSectionItem(sections)
        LazyColumn(modifier = Modifier.fillMaxWidth().padding(horizontal = space.space2)) {
            // One lazy item per section, composed only as it scrolls into view; with no sections
            // the sheet shows just the title row.
            items(sections.size) { index -> sectionItem(this, index) }
        }
    }
}
