/*
 * Holds two composable lambdas as fixed values, each drawing a single WarpIcon: one a left arrow,
 * the other vertical dots.
 */
package no.fenrivex.nmpmessaging.conversation.header

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpResources

internal object `ComposableSingletons$ConversationToolbarKt` {
    val `lambda$1549131700`: @Composable () -> Unit = {
        WarpIcon(icon = WarpResources.icons.arrowLeft)
    }

    val `lambda$1724824892`: @Composable () -> Unit = {
        WarpIcon(icon = WarpResources.icons.dotsVertical)
    }
}
