package no.fenrivex.ui.components.compose.util

import androidx.annotation.PluralsRes
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import theme.FinnTheme

/**
 * Returns a localized string from the application's package's
 * default plural string table.
 *
 *
 * See [getQuantityString][Resources.getQuantityString] for more details.
 *
 * @param id The desired resource identifier
 * @param quantity The number used to get the correct string for the current language's plural rules.
 */
@Composable
fun pluralResource(@PluralsRes id: Int, quantity: Int, vararg formatArgs: Any): String {
    return LocalContext.current.resources.getQuantityString(id, quantity, *formatArgs)
}

@Composable
fun TextFieldLabel(text: String) {
    // Color.Unspecified drops the typography's own colour, so Text falls back to LocalContentColor
    // and the label takes whatever colour its container provides.
    Text(
        text = text,
        style = FinnTheme.typography.detailStrong.copy(color = Color.Unspecified)
    )
}
