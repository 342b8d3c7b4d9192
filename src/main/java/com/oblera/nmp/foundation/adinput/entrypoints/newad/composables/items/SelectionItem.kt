/*
 * Provides two selector rows that share one layout. Each is a clickable row whose weighted text
 * column takes the free width, ending in a link icon for external entries and a chevron for the
 * rest. SelectionItem adds an optional leading icon and a single subtitle, while
 * SimpleSelectionItem has no leading icon and any number of caption lines.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.items

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/** One row of a selector: icon, title and subtitle, and a chevron (or a web icon for an external entry). */
@Composable
fun SelectionItem(
    modifier: Modifier = Modifier,
    icon: WarpIconResource?,
    isExternal: Boolean,
    title: String,
    subtitle: String? = null,
    onClick: () -> Unit,
) {
    // clickable comes before the caller's modifier, so padding passed in lies inside the touch
    // area rather than around it.
    Row(
        modifier = Modifier.clickable(onClick = onClick).then(modifier),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        // A null icon draws nothing, so the text starts at the row's edge.
        icon?.let { WarpIcon(icon = it) }
        // weight(1f) gives the text the width left over after the icons, which keeps the trailing
        // icon at the row's end.
        Column(modifier = Modifier.weight(1f)) {
            WarpText(text = title, style = WarpTextStyle.Title5)
            subtitle?.let { WarpText(text = it, style = WarpTextStyle.Detail, color = WarpTheme.colors.text.subtle) }
        }
        WarpIcon(
            icon = if (isExternal) WarpIconResources.linkExternal else WarpIconResources.chevronRight,
            tint = WarpTheme.colors.icon.subtle,
        )
    }
}

/** A selector row with a title, its caption lines and a chevron (or a web icon for an external entry). */
@Composable
fun SimpleSelectionItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitles: List<String>,
    external: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier.clickable(onClick = onClick).then(modifier),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        Column(modifier = Modifier.weight(1f)) {
            WarpText(text = title, style = WarpTextStyle.Title5)
            // An empty list shows the title alone; each entry becomes its own caption line.
            subtitles.forEach { WarpText(text = it, style = WarpTextStyle.Detail, color = WarpTheme.colors.text.subtle) }
        }
        WarpIcon(
            icon = if (external) WarpIconResources.linkExternal else WarpIconResources.chevronRight,
            tint = WarpTheme.colors.icon.subtle,
        )
    }
}
