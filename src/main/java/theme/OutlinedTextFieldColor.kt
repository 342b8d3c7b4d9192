/*
 * Supplies outlined text field colors to a composition; reading it without a provider throws an
 * error.
 */
package theme

import androidx.compose.material.TextFieldColors
import androidx.compose.runtime.staticCompositionLocalOf

val LocalOutlinedTextFieldColors = staticCompositionLocalOf<TextFieldColors> { error("No LocalOutlinedTextFieldColors provided") }
