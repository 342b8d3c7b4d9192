/*
 * Shows notification-permission callouts built from the Warp components.
 * NotificationPermissionView tracks whether the app may post notifications, re-reading that each
 * time the screen resumes. It shows the prompt only while notifications are off and the user has
 * not closed it, and a tap opens the system notification settings for this app.
 * NotificationPermissionGranted and NotificationPermissionDenied lay out a confirmation line and a
 * denied callout whose text calls back to its caller.
 */
package com.talvimex.notificationpermission.ui

import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.notificationpermission.R

/**
 * A callout above a list that asks the user to allow notifications while the app may not post
 * them; a tap opens the app's notification settings, the close icon hides it for this screen.
 */
@Composable
fun NotificationPermissionView() {
    val context = LocalContext.current
    // Read once when the view first composes; after that only the resume observer below updates
    // it.
    var enabled by remember { mutableStateOf(NotificationManagerCompat.from(context).areNotificationsEnabled()) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so a new owner gets its own observer and the old one is
    // removed.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Re-checking on resume is what hides the prompt after the user allows
                // notifications in settings and comes back.
                enabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // Kept across recreation through saved state, so a closed prompt stays closed for this screen
    // but shows again on a fresh one.
    var dismissed by rememberSaveable { mutableStateOf(false) }
    // Returning before any layout means the prompt takes no space while hidden.
    if (enabled || dismissed) return
    NotificationPermission(onClose = { dismissed = true }) {
        // The intent names this app's package so settings open on its own notification page.
        // NEW_TASK lets the start work from a context that is not an activity.
        context.startActivity(
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }
}

@Composable
fun NotificationPermission(onClose: () -> Unit, onClick: () -> Unit = {}) {
    // The whole row is the tap target; the close icon's own clickable takes taps on the icon
    // instead.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(WarpTheme.dimensions.space2),
        verticalAlignment = Alignment.Top,
    ) {
        // The weight gives the texts all width left beside the icon.
        Column(modifier = Modifier.weight(1f)) {
            WarpText(stringResource(R.string.notification_permission_prompt_title), style = WarpTextStyle.BodyStrong)
            WarpText(stringResource(R.string.notification_permission_prompt_caption), style = WarpTextStyle.Caption)
        }
        WarpIcon(
            icon = WarpIconResources.close,
            size = WarpTheme.dimensions.icon.small,
            tint = WarpTheme.colors.icon.subtle,
            modifier = Modifier.clickable(onClick = onClose),
        )
    }
}

@Composable
fun NotificationPermissionGranted() {
    WarpText(
        stringResource(R.string.notification_permission_granted),
        modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2),
    )
}

@Composable
fun NotificationPermissionDenied(onSettingsClick: () -> Unit, onClose: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2), verticalAlignment = Alignment.Top) {
        // Here only the text column opens settings, so taps on the row's padding do nothing.
        Column(modifier = Modifier.weight(1f).clickable(onClick = onSettingsClick)) {
            WarpText(stringResource(R.string.notification_permission_denied_title), style = WarpTextStyle.BodyStrong)
            WarpText(stringResource(R.string.notification_permission_denied_caption), style = WarpTextStyle.Caption)
            WarpText(stringResource(R.string.notification_permission_denied_highlighted_caption), style = WarpTextStyle.CaptionStrong)
        }
        // This close icon keeps the icon's default tint.
        WarpIcon(icon = WarpIconResources.close, size = WarpTheme.dimensions.icon.small, modifier = Modifier.clickable(onClick = onClose))
    }
}
