/*
 * Keeps one shared composable lambda that draws ErrorLayout with a plain Modifier, an
 * ErrorCodeData whose four values are all zero, and a no-op callback, ignoring its padding
 * argument.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Suppress("detekt")
internal object `ComposableSingletons$CommonComposablesKt` {
    internal val `lambda$_2080642566`: @Composable (PaddingValues) -> Unit = {
        ErrorLayout(
            Modifier,
            ErrorCodeData(0, 0, 0, 0),
            { },
        )
    }
}
