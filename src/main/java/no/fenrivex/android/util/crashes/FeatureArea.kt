package no.fenrivex.android.util.crashes

/** The part of the app a non-fatal report comes from, sent as its "feature_area" key. */
enum class FeatureArea(val areaName: String) {
    CRASH_AREA_NATIVE_APPS_GENERAL("native_apps_general"),
    CRASH_AREA_AD_INSERT_SELLER_EXPERIENCE_TORGET("ad_insert_seller_experience_torget"),
    CRASH_AREA_AD_INSERT_MY_LISTING_INSIGHTS("ad_insert_my_listing_insights"),
}

/** The custom keys a report may carry; those not given are cleared before each report. */
val CUSTOM_CRASH_KEY_NAMES: List<String> = listOf("feature_area")
