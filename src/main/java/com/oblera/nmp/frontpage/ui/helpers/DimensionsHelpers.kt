/*
 * Turns dimension resources and raw dp numbers into Compose Dp values, either as they are or
 * multiplied by the font scale from a Configuration; it holds no state.
 */
package com.oblera.nmp.frontpage.ui.helpers

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.DimenRes
import androidx.compose.ui.unit.Dp

object DimensionsHelpers {

    fun minimumTouchSize(context: Context): Dp =
        calculateDimensionResource(context, com.oblera.nmp.warp.R.dimen.minimum_touch_size)

    fun calculateDimensionResource(context: Context, @DimenRes resId: Int): Dp {
        return context.resources.run {
            val value = getDimension(resId)
            val density = displayMetrics.density
            // getDimension returns pixels for the current density, so dividing by density gives dp
            // back: a 48dp resource at density 2.75 is 132px, and 132 / 2.75 = 48.
            Dp(value / density)
        }
    }

    /**
     * The input is treated as dp already, so only the font scale is applied.
     */
    fun adaptDpToFontScale(configuration: Configuration, dimension: Float): Dp =
        Dp(dimension * configuration.fontScale)

    fun adaptDimensionResourceToFontScale(
        context: Context,
        configuration: Configuration,
        @DimenRes resId: Int
    ): Dp {
        return context.resources.run {
            val value = getDimension(resId)
            val density = displayMetrics.density
            // With fontScale 1.3, a 48dp resource becomes 62.4dp.
            Dp((value / density) * configuration.fontScale)
        }
    }
}
