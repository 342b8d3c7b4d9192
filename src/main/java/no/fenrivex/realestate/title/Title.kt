/*
 * Shows an object page's title text in the theme's title2 style, in the caller's modifier.
 */
package no.fenrivex.realestate.title

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.FinnTheme

/** An object page's title. */
@Composable
fun Title(modifier: Modifier = Modifier, ui: String) {
    Text(modifier = modifier, text = ui, style = FinnTheme.typography.title2)
}
