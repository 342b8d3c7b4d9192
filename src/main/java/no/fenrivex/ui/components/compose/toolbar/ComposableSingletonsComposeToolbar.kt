/*
 * Holds three composable lambdas with a row receiver as object properties, so each is built once
 * and the same instance is reused by every reference.
 */
package no.fenrivex.ui.components.compose.toolbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared row-scoped slot contents used by the toolbar composables.
internal object ComposableSingletonsComposeToolbar {

    /**
     * A Spacer with no size but 12 dp padding on every side, so it takes about 24 dp each way and
     * draws nothing.
     */
    @Suppress("ktlint:standard:function-naming")
    val `lambda$-1971060191`: @Composable RowScope.() -> Unit =
        {
            Spacer(
                modifier = Modifier.padding(12.dp),
            )
        }

    /**
     * Empty, so it fills a row slot with no content.
     */
    @Suppress("ktlint:standard:function-naming")
    val `lambda$1557823304`: @Composable RowScope.() -> Unit =
        {
        }

    /**
     * Also empty, but a separate object from the one above.
     */
    @Suppress("ktlint:standard:function-naming")
    val `lambda$1591074049`: @Composable RowScope.() -> Unit =
        {
        }
}
