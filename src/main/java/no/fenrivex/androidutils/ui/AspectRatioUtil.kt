package no.fenrivex.androidutils.ui

import kotlin.math.abs

/** Snaps an image's shape to the nearest of the aspect ratios the layouts use. */
object AspectRatioUtil {
    private val ratios = floatArrayOf(1f, 4f / 3f, 3f / 4f, 3f / 2f, 2f / 3f, 16f / 9f)

    /** The width/height ratio nearest to [width]/[height]; 1 when either side is not positive. */
    @JvmStatic
    fun getClosestAspectRatio(width: Int, height: Int): Float {
        if (width <= 0 || height <= 0) return 1f
        val ratio = width.toFloat() / height
        return ratios.minBy { abs(it - ratio) }
    }
}
