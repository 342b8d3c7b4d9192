/*
 * Holds two reusable composable lambdas: one emits a MobilityEvergreenToolIcon for each tools Type
 * entry in declaration order, and one lays those icons out in a FlowRow.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose.evergreen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityEvergreenModel
import com.oblera.nmp.warp.theme.WarpTheme

internal object ComposableSingletonsMobilityEvergreenToolIcon {
    // One icon for every tool type
    internal val toolIcons: @Composable FlowRowScope.() -> Unit = {
        MobilityEvergreenModel.SectionItem.Tools.Type.entries.forEach { t ->
            MobilityEvergreenToolIcon(type = t)
        }
    }

    /**
     * Wraps the icon lambda in a FlowRow on the theme's default background, so icons wrap onto new
     * lines when width runs out.
     */
    internal val toolIconsFlowRow: @Composable () -> Unit = {
        FlowRow(
            modifier = Modifier.background(WarpTheme.colors.background.default),
            content = toolIcons,
        )
    }
}
