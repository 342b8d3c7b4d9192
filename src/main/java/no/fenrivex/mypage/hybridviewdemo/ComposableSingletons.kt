/*
 * Holds fixed composable lambdas for icons, labels and button text, each created once as an object
 * property so callers share one instance.
 */
package no.fenrivex.mypage.hybridviewdemo

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpResources

// Shared composable content used by the hybrid view demo screen
internal object ComposableSingletons {
    val backNavigationIcon: @Composable () -> Unit = {
        WarpIcon(icon = WarpResources.icons.arrowLeft)
    }

    val filterIcon: @Composable () -> Unit = {
        WarpIcon(icon = WarpResources.icons.filter)
    }

    val urlLabel: @Composable () -> Unit = {
        Text("Web view URL")
    }

    /**
     * RowScope receiver lets this fit row-content slots, such as a button's content.
     */
    val reloadButtonContent: @Composable RowScope.() -> Unit = {
        Text("Reload")
    }

    /**
     * Draws nothing, for slots that require a composable.
     */
    val emptyContent: @Composable () -> Unit = {}
}
