package com.oblera.nmp.growth.util.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import com.oblera.nmp.growth.data.ActionType
import com.oblera.nmp.warp.components.WarpAlertType
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/** Sizes the rewards pages share. */
object GrowthDimensions {
    /** The rewards pages' content is no wider than this on wide screens. */
    val maxScreenWidth = 600.dp
}

/** The Warp alert type of a notice's style as the server names it; an unknown style is info. */
fun toWarpAlertType(style: String?): WarpAlertType =
    when (style?.lowercase()) {
        "success", "positive" -> WarpAlertType.Positive
        "warning" -> WarpAlertType.Warning
        "critical", "negative", "error" -> WarpAlertType.Critical
        else -> WarpAlertType.Info
    }

/** True while the composable is drawn in the IDE's preview. */
@Composable
fun isInPreview(): Boolean = LocalInspectionMode.current

/** An action button's icon, by its name, coloured for the button's style; an unknown name draws nothing. */
@Composable
fun ButtonIcon(type: ActionType?, iconName: String) {
    WarpIconResources.getIconByName(iconName.lowercase())?.let { icon ->
        WarpIcon(
            icon = icon,
            size = WarpTheme.dimensions.icon.small,
            tint = if (type == ActionType.QUIET) WarpTheme.colors.text.link else WarpTheme.colors.icon.inverted,
        )
    }
}
