/*
 * Holds four fixed composable lambdas that render content for the notification detail screen. Two
 * draw icons, the left arrow and the vertical dots, and two draw text labels. The labels are
 * looked up from string resources at composition time.
 */
package no.fenrivex.notificationcenter

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpResources

object `ComposableSingletons$NotificationsDetailScreenKt` {
    internal val `lambda$_2122794141`: @Composable () -> Unit = {
        WarpIcon(icon = WarpResources.icons.arrowLeft)
    }

    internal val `lambda$1990171820`: @Composable () -> Unit = {
        WarpIcon(icon = WarpResources.icons.dotsVertical)
    }

    /**
     * The labels are resolved through stringResource inside the lambda, so they follow the current
     * configuration's locale.
     */
    internal val `lambda$_1025979980`: @Composable () -> Unit = {
        WarpText(stringResource(R.string.notification_center_detail_go_to_search))
    }

    internal val `lambda$402165163`: @Composable () -> Unit = {
        WarpText(stringResource(R.string.notification_center_detail_notification_settings))
    }
}
