/*
 * Shows a Badge as a WarpBadge with no alignment, maps its style through a BadgeStyleMapper that
 * remember keeps across recompositions, and resolves an optional icon by name.
 */
package com.oblera.nmp.frontpage.ui.components.orchestratedcontents.recommendations.itemcard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.Badge
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeAlignment
import com.oblera.nmp.warp.theme.WarpIconResources

@Composable
fun ItemCardBadge(badge: Badge) {
    WarpBadge(
        text = badge.label,
        style = remember { BadgeStyleMapper() }.toWarpBadgeStyle(badge.style),
        alignment = WarpBadgeAlignment.None,
        icon = runCatching {
            badge.iconWarpName
                ?.takeIf(String::isNotBlank)
                ?.let { WarpIconResources.getIconByName(it) }
        }.getOrNull(),
    )
}
