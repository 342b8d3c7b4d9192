/*
 * Supplies two shared composable lambdas, one drawing the left-arrow icon and one the refresh
 * icon. Each takes only the composer and change flags, so it fits slots that have no receiver
 * scope.
 */
package com.oblera.nmp.job.search.smartsearch.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpResources

// Static composable lambdas used by JobSmartSearchView.
internal object `ComposableSingletons$JobSmartSearchViewKt` {
    internal val `lambda$-1570482457`: Function2<Composer, Int, Unit> = composableLambdaInstance(-1570482457, false, @Composable {
        WarpIcon(resource = WarpResources.icons.arrowLeft)
    }) as Function2<Composer, Int, Unit>

    /**
     * Passes no modifier or tint, leaving both to WarpIcon's defaults.
     */
    internal val `lambda$-1850845667`: Function2<Composer, Int, Unit> = composableLambdaInstance(-1850845667, false, @Composable {
        WarpIcon(resource = WarpResources.icons.refresh)
    }) as Function2<Composer, Int, Unit>
}
