/*
 * Holds two reusable composable lambdas. One draws a small, subtle close icon. The other stacks
 * the permission prompt, granted view and denied view in a column, with space distributed between
 * them.
 */
package com.talvimex.notificationpermission.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/** A singleton object to expose composable lambdas. */
@Suppress("ClassName", "LocalVariableName")
public object ComposableSingletonsNotificationPermissionViewKt {
    /**
     * Size and colour come from WarpTheme, so the icon follows the active theme.
     */
    @Suppress("LocalVariableName")
    internal val `lambda$2042154825`: @Composable () -> Unit = { WarpIcon(icon = WarpIconResources.close, size = WarpTheme.dimensions.icon.small, color = WarpTheme.colors.icon.subtle) }

    /**
     * The views are aligned to the start edge, and any spare height goes between them.
     */
    @Suppress("LocalVariableName")
    internal val `lambda$-1626858043`: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            // The callback is a no-op here, so acting on the prompt has no effect.
            NotificationPermission({ })
            NotificationPermissionGranted()
            // Both callbacks are no-ops, so neither action does anything.
            NotificationPermissionDenied({ }, { })
        }
    }
}
