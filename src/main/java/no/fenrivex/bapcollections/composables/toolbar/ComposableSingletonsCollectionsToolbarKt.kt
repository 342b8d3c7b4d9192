/*
 * Holds shared composable lambdas for the collections toolbar. One row-scoped lambda lays down a
 * Spacer padded by the theme's space15 dimension, and the other two emit nothing.
 */
package no.fenrivex.bapcollections.composables.toolbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

object `ComposableSingletons$CollectionsToolbarKt` {
    internal val `lambda$-344331032`: @Composable RowScope.() -> Unit = {
        Spacer(Modifier.padding(WarpTheme.dimensions.space15))
    }

    internal val `lambda$628299151`: @Composable RowScope.() -> Unit = {}

    internal val `lambda$1567007282`: @Composable () -> Unit = {}
}
