/*
 * Shows a dots icon button that opens a dropdown of caller-supplied content and tracks whether it
 * is open in remembered local state.
 */
package no.fenrivex.ui.components.compose.toolbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun OverflowMenu(modifier: Modifier, content: @Composable () -> Unit) {
    // Starts closed; remember keeps the value across recompositions.
    var expanded by remember { mutableStateOf(false) }

    // The Box anchors the dropdown to the button, and the caller's modifier applies to this
    // wrapper.
    Box(modifier = modifier) {
        // The flag is flipped, so clicking while open closes the menu.
        IconButton(
            onClick = { expanded = !expanded },
            content = ComposableSingletonsOverflowToolbar.`lambda$-273884946`,
        )
        // Dismissing from outside the menu sets the flag to false, closing it; the menu uses the
        // theme's default background.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }, modifier = Modifier.background(WarpTheme.colors.background.default)) {
            content()
        }
    }
}
