package no.fenrivex.android.ui.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.oblera.nmp.marketmodels.MarketType

/** The View-based screens' market icons. */
object DrawableManager {
    /** The icon beside a market's title: a plain placeholder, one solid 24 dp circle. */
    fun getMarketDrawableByType(context: Context, marketType: MarketType): Drawable = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        val size = (24 * context.resources.displayMetrics.density).toInt()
        setSize(size, size)
        setColor(if (marketType == MarketType.UNKNOWN) 0xFF767676.toInt() else 0xFF0063FB.toInt())
    }
}
