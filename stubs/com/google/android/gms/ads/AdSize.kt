/*
 * Stand-in for the display-ad SDK (Google Mobile Ads / Ad Manager), which needs the ad servers and
 * can't be had here. It keeps the SDK's shape for what the app calls: an ad view that takes an ad
 * unit, sizes and targeting and, on loadAd, fills itself with a placeholder creative (a solid
 * panel labelled "Advertisement", sized to the slot's first size) and reports onAdLoaded; a view
 * without an ad unit reports onAdFailedToLoad. No network, no real ads.
 */
package com.google.android.gms.ads

class AdSize(val width: Int, val height: Int) {
    override fun equals(other: Any?): Boolean = other is AdSize && other.width == width && other.height == height
    override fun hashCode(): Int = 31 * width + height
    override fun toString(): String = "${width}x$height"

    companion object {
        const val FULL_WIDTH = -1
        @JvmField val FLUID = AdSize(-3, -4)
        @JvmField val MEDIUM_RECTANGLE = AdSize(300, 250)
    }
}

open class AdError(val code: Int, val message: String, val domain: String)

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
    open fun onAdClicked() {}
    open fun onAdClosed() {}
    open fun onAdImpression() {}
    open fun onAdOpened() {}
}
