/*
 * Holds composable lambdas that are reused for the notification permission bottom sheet.
 */
package com.talvimex.notificationpermission.ui

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * A singleton object holding composable lambdas that are shared across compositions.
 */
@Suppress("ClassName", "LocalVariableName")
public object ComposableSingletonsNotificationPermissionBottomSheetKt {
    /**
     * Renders the sheet content with both callbacks set to no-ops.
     */
    internal val `lambda$-770100777`: @Composable () -> Unit = { NotificationBottomSheetContent({ }, { }) }

    /**
     * Wraps the lambda above in a Surface painted with the theme's default background colour.
     */
    internal val `lambda$-1197974468`: @Composable () -> Unit = { Surface(color = WarpTheme.colors.background.default, content = `lambda$-770100777`) }
}
