/*
 * Holds one shared composable lambda that draws a large white close icon with a localized content
 * description, so callers reuse the same instance rather than creating a new lambda each time.
 */
package com.oblera.nmp.job.itempage.newitempage.ui.sections.brandprofile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.job.itempage.R
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

public object `ComposableSingletons$EmployerBrandBottomSheetKt` {
    // Close icon shown in the employer brand bottom sheet
    @Suppress("UNCHECKED_CAST")
    internal val `lambda$1250413339`: (Composer, Int) -> Unit =
        composableLambdaInstance(
            key = 1250413339,
            tracked = false,
            block = @Composable {
                // The tint is fixed to white rather than taken from the theme, so it stays the
                // same whatever theme colors are active.
                WarpIcon(
                    icon =
                        WarpIconResource(
                            vector = WarpIconResources.close.vector,
                            contentDescription = stringResource(R.string.job_brand_close),
                        ),
                    size = WarpTheme.dimensions.icon.large,
                    tint = Color.White,
                )
            },
        ) as (Composer, Int) -> Unit
}
