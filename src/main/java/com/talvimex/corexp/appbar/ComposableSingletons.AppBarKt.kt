/*
 * Supplies fixed composable lambdas for the app bar: empty slots (plain, Column-scoped and
 * Row-scoped), small search and close icons, large left-arrow and vertical-dots icons, and a
 * padding-aware content body. Each lambda sits in a private var that nothing in this object
 * reassigns, and is read through an internal getter, so callers in the module get the same
 * instance on every read.
 */
package com.talvimex.corexp.appbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Holder for shared composable lambda instances used by the app bar composables.
 *
 * Each slot is kept as one shared instance so it compares equal across recompositions.
 */
internal object `ComposableSingletons$AppBarKt` {
    // Empty content slot.
    private var lambda_1996688522: @Composable () -> Unit = {}
    /**
     * Read-only getter; outside code can read the slot but not replace it.
     */
    internal val `lambda$_1996688522`: @Composable () -> Unit
        get() = lambda_1996688522

    private var lambda1053138176: @Composable () -> Unit = {}
    internal val `lambda$1053138176`: @Composable () -> Unit
        get() = lambda1053138176

    /**
     * Small icon size, matching the close icon below, unlike the large navigation and menu icons.
     */
    private var lambda1692489008: @Composable () -> Unit = {
        WarpIcon(
            icon = WarpIconResources.search,
            size = WarpTheme.dimensions.icon.small,
        )
    }
    internal val `lambda$1692489008`: @Composable () -> Unit
        get() = lambda1692489008

    private var lambdaNeg601029289: @Composable () -> Unit = {
        WarpIcon(
            icon = WarpIconResources.close,
            size = WarpTheme.dimensions.icon.small,
        )
    }
    internal val `lambda$_601029289`: @Composable () -> Unit
        get() = lambdaNeg601029289

    /**
     * The ColumnScope receiver means this empty slot only fits parameters whose content runs
     * inside a Column.
     */
    private var lambda1802574972: @Composable ColumnScope.() -> Unit = {}
    internal val `lambda$1802574972`: @Composable ColumnScope.() -> Unit
        get() = lambda1802574972

    private var lambda667282395: @Composable () -> Unit = {}
    internal val `lambda$667282395`: @Composable () -> Unit
        get() = lambda667282395

    private var lambda1668020063: @Composable () -> Unit = {}
    internal val `lambda$1668020063`: @Composable () -> Unit
        get() = lambda1668020063

    private var lambdaNeg501750830: @Composable () -> Unit = {}
    internal val `lambda$_501750830`: @Composable () -> Unit
        get() = lambdaNeg501750830

    /**
     * Empty Row-scoped slot, the counterpart of the Column-scoped one above.
     */
    private var lambdaNeg147185484: @Composable RowScope.() -> Unit = {}
    internal val `lambda$_147185484`: @Composable RowScope.() -> Unit
        get() = lambdaNeg147185484

    /**
     * Large left-arrow icon, sized like the vertical-dots icon.
     */
    private var lambdaNeg2036274489: @Composable () -> Unit = {
        WarpIcon(
            icon = WarpIconResources.arrowLeft,
            size = WarpTheme.dimensions.icon.large,
        )
    }
    internal val `lambda$_2036274489`: @Composable () -> Unit
        get() = lambdaNeg2036274489

    private var lambda1554829832: @Composable () -> Unit = {
        WarpIcon(
            icon = WarpIconResources.dotsVertical,
            size = WarpTheme.dimensions.icon.large,
        )
    }
    internal val `lambda$1554829832`: @Composable () -> Unit
        get() = lambda1554829832

    /**
     * fillMaxSize comes before padding, so the Box takes the whole area and only its inner content
     * area shrinks. With 56dp top padding, that area starts 56dp down. The Box has no children, so
     * it only takes up space.
     */
    private var lambda124204176: @Composable (PaddingValues) -> Unit = { padding: PaddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
        )
    }
    internal val `lambda$124204176`: @Composable (PaddingValues) -> Unit
        get() = lambda124204176
}
