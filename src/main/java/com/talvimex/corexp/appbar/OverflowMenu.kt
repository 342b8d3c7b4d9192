/*
 * Shows an icon button that toggles a dropdown menu, with the menu items supplied by the caller's
 * content lambda. The open flag is remembered local state, so each call site keeps its own, and it
 * survives recomposition but not leaving the composition.
 */
package com.talvimex.corexp.appbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun OverflowMenu(
    modifier: Modifier,
    resource: WarpIconResource? = WarpResources.icons.dotsVertical,
    content: @Composable () -> Unit,
) {
    var expanded by remember { mutableStateOf(false) }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        IconButton(
            onClick = { expanded = !expanded }) {
            // A null resource still leaves a clickable button, just with no icon drawn inside it.
            resource?.let { WarpIcon(icon = it) }
        }
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.background(WarpTheme.colors.background.default),
        ) {
            content()
        }
    }
}
