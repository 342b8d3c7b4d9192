package com.oblera.nmp.foundation.advertising

import no.fenrivex.android.AppEnvironment

/**
 * The switches of the advertising foundation. Display ads are on; the extras that need their own
 * services (brand-metrics surveys, content marketing, ADN, financial insights) are off.
 */
object AdvertisingSettings {
    @Volatile var advertisingEnabled: Boolean = true
    @Volatile var frontPageAdsEnabled: Boolean = true
    @Volatile var lazyBannerLoadingEnabled: Boolean = true

    fun isAdvertisingEnabled(): Boolean = advertisingEnabled
    fun isAdvertisingEnabledForRecommendations(): Boolean = advertisingEnabled
    fun isFrontPageAdsEnabled(): Boolean = advertisingEnabled && frontPageAdsEnabled
    fun shouldShowGoogleBanner(): Boolean = advertisingEnabled
    fun isLazyBannerLoadingEnabled(): Boolean = lazyBannerLoadingEnabled
    fun isAdvertisingTrackerEnabled(): Boolean = advertisingEnabled
    fun isContentMarketingAdEnabled(): Boolean = false
    fun isAdnEnabled(hasAdvertisingConsent: Boolean): Boolean = false
    fun isFinancialInsightsEnabled(): Boolean = false
    fun shouldShowBrandMetricsBanner(): Boolean = false
    fun shouldAddGamTestCampaignKeyword(): Boolean = AppEnvironment.isDebug()
}
