/*
 * Holds a composable that shows a padded, full-size login state view on the theme's default
 * background. Two of its action callbacks open the login dialog with the current Android context.
 */
package no.fenrivex.messaging.ui

import android.content.Context

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.loginui.SessionHelper

/**
 * Container holding all composable lambdas for [MessagingContainerFragment].
 */
internal object ComposableSingletons {
    /**
     * The context is read during composition and captured by both click lambdas.
     */
    internal val lambda_1438674241: @Composable () -> Unit = {
        val context: Context = LocalContext.current
        NMPTheme {
            Surface(
                color = WarpTheme.colors.background.default,
            ) {
                // Every optional argument is null except two handlers. Both call
                // SessionHelper.showLoginDialog, so either action opens the same dialog without a
                // follow-up callback.
                WarpState(
                    Modifier
                        .padding(WarpDimensions.space4)
                        .fillMaxSize(),
                    WarpStateType.Login,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    { SessionHelper.showLoginDialog(context) },
                    null,
                    { SessionHelper.showLoginDialog(context) },
                )
            }
        }
    }
}
