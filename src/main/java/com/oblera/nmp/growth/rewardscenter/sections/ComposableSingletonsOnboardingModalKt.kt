/*
 * Holds one shared composable lambda that draws the close icon from the Warp icon set. Its size
 * starts from the theme's small icon dimension and goes through sizeWithFontAdjustment, with the
 * large icon dimension as the argument.
 */
package com.oblera.nmp.growth.rewardscenter.sections

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.oblera.nmp.growth.util.compose.sizeWithFontAdjustment
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

internal object ComposableSingletonsOnboardingModalKt {
    /**
     * The value is built when the object is first initialized and then reused, so every reader
     * gets the same lambda instance; the integer passed to composableLambdaInstance is the key it
     * carries for the composer.
     */
    internal val `lambda$1301811068`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            1301811068,
            false,
            @Composable {
                WarpIcon(
                    icon = WarpIconResources.close,
                    size = WarpTheme.dimensions.icon.small.sizeWithFontAdjustment(WarpTheme.dimensions.icon.large),
                )
            }
        ) as Function2<Composer, Int, Unit>
}
