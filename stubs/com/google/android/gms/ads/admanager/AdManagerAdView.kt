/*
 * Stand-in for the display-ad SDK's Ad Manager banner view and request (see AdSize.kt): loadAd
 * fills the view with a placeholder creative instead of fetching an ad.
 */
package com.google.android.gms.ads.admanager

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError

class AdManagerAdRequest private constructor(val customTargeting: Map<String, List<String>>) {
    class Builder {
        private val targeting = linkedMapOf<String, List<String>>()
        fun addCustomTargeting(key: String, values: List<String>): Builder = apply { targeting[key] = values }
        fun addCustomTargeting(key: String, value: String): Builder = apply { targeting[key] = listOf(value) }
        fun build(): AdManagerAdRequest = AdManagerAdRequest(targeting.toMap())
    }
}

class AdManagerAdView(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var adSizes: List<AdSize> = emptyList()
        private set
    /** The request of the last loadAd, as the ad server would have received it. */
    var lastRequest: AdManagerAdRequest? = null
        private set
    var isPaused: Boolean = false
        private set

    fun setAdSizes(vararg sizes: AdSize) {
        adSizes = sizes.toList()
    }

    fun loadAd(request: AdManagerAdRequest) {
        lastRequest = request
        val unit = adUnitId
        Handler(Looper.getMainLooper()).post {
            // A missing or blank ad unit is reported to onAdFailedToLoad in this stub, whereas the
            // real SDK throws IllegalStateException from loadAd when the ad unit ID is not set.
            if (unit.isNullOrBlank()) {
                adListener?.onAdFailedToLoad(LoadAdError(ERROR_CODE_INVALID_REQUEST, "No ad unit", "stand-in"))
                return@post
            }
            removeAllViews()
            val size = adSizes.firstOrNull { it.width > 0 && it.height > 0 } ?: AdSize.MEDIUM_RECTANGLE
            addView(placeholderCreative(size), LayoutParams(dp(size.width), dp(size.height), Gravity.CENTER))
            adListener?.onAdLoaded()
            adListener?.onAdImpression()
        }
    }

    /**
     * Only sets the flag here, while the real view also pauses the loaded ad.
     */
    fun pause() {
        isPaused = true
    }

    fun resume() {
        isPaused = false
    }

    fun destroy() {
        removeAllViews()
        adListener = null
    }

    private fun placeholderCreative(size: AdSize) = TextView(context).apply {
        text = "$PLACEHOLDER_TEXT\n$size"
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.rgb(0x2B, 0x4C, 0x7E))
        contentDescription = PLACEHOLDER_TEXT
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    companion object {
        const val PLACEHOLDER_TEXT = "Advertisement"
        const val ERROR_CODE_INVALID_REQUEST = 1
    }
}
