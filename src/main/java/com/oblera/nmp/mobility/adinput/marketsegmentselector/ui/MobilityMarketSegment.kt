/*
 * Draws one selector row: a text column that fills the remaining width and, for external rows
 * only, a trailing link icon, centred vertically with a fixed gap between them.
 */
package com.oblera.nmp.mobility.adinput.marketsegmentselector.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/** One segment of the vehicle segment selector: its title, subtitle, hint and lines, with a web icon when it is external. */
@Composable
fun MobilityMarketSegment(
    modifier: Modifier = Modifier,
    title: String?,
    subtitle: String?,
    hint: String?,
    lines: List<String>,
    isExternal: Boolean,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the texts all width left after the icon, so long text wraps rather than
        // pushing the icon out.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05)) {
            // A null title renders as an empty text, so the title slot is always present; a null
            // subtitle or hint is left out entirely.
            WarpText(text = title.orEmpty(), style = WarpTextStyle.Title4)
            subtitle?.let { WarpText(text = it, style = WarpTextStyle.Body) }
            hint?.let { WarpText(text = it, style = WarpTextStyle.Detail, color = WarpTheme.colors.text.subtle) }
            // Each line becomes its own subtle detail text, in list order; an empty list adds
            // nothing below the hint.
            lines.forEach { WarpText(text = it, style = WarpTextStyle.Detail, color = WarpTheme.colors.text.subtle) }
        }
        if (isExternal) WarpIcon(icon = WarpIconResources.linkExternal, tint = WarpTheme.colors.icon.subtle)
    }
}
