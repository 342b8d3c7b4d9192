/*
 * Renders one heading with WarpText, in Title3 unless the caller passes another style.
 */
package no.fenrivex.bap.composables.metadata

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle

/** A section's heading on the object page. */
@Composable
fun Title(
    modifier: Modifier = Modifier,
    text: String,
    style: WarpTextStyle = WarpTextStyle.Title3,
) {
    // The caller's modifier and style pass straight through unchanged.
    WarpText(text = text, modifier = modifier, style = style)
}
