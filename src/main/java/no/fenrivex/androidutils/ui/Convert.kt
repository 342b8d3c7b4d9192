/*
 * Turns dp into pixels by the screen density, rounded: 10 dp at density 1.5 is 15.
 */
package no.fenrivex.androidutils.ui

import android.content.Context
import kotlin.math.roundToInt

object Convert {
    @JvmStatic
    fun dpToPixels(context: Context, dp: Number): Int = (dp.toFloat() * context.resources.displayMetrics.density).roundToInt()
}
