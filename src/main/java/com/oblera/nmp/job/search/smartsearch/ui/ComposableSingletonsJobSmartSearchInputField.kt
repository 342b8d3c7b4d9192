/*
 * Supplies one shared composable lambda that draws the send icon at the theme's small icon size,
 * created once on first access to the object.
 */
package com.oblera.nmp.job.search.smartsearch.ui

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme

// Static composable lambdas used by JobSmartSearchInputField.
internal object `ComposableSingletons$JobSmartSearchInputFieldKt` {
    /**
     * The size comes from the theme dimensions, so changing the theme's small icon value also
     * resizes this icon.
     */
    internal val `lambda$-180891258`: Function2<Composer, Int, Unit> = composableLambdaInstance(-180891258, false, @Composable {
        WarpIcon(modifier = Modifier.size(size = WarpTheme.dimensions.icon.small), resource = WarpResources.icons.send)
    }) as Function2<Composer, Int, Unit>
}
