/*
 * Builds custom-targeting keyword maps for native ad requests from fixed publisher keywords plus
 * device-dependent values. These values come from AppEnvironment.isTablet. The companion getters
 * are re-evaluated on each access, so every forFrontRecirc call uses the current tablet flag.
 */
package com.oblera.nmp.foundation.advertising.native_.model

import no.fenrivex.android.AppEnvironment

/**
 * Data describing the request used to retrieve data for a native ad.
 *
 * @property keywords CustomTargeting keywords for the request
 */
data class NativeRequestData(
    val keywords: Map<String, String>
) {

    companion object {

        private val AdFormatPhonePrefix = "board"
        private val AdFormatTabletPrefix = "netboard"

        private val deviceType: String
            get() = if (AppEnvironment.isTablet) "tablet" else "phone"

        private val supplyType: String
            get() = if (AppEnvironment.isTablet) {
                "app_tablet_android"
            } else {
                "app_phone_android"
            }

        private val adFormatPrefix: String
            get() = if (AppEnvironment.isTablet) AdFormatTabletPrefix else AdFormatPhonePrefix

        /**
         * Builds a fresh map on each call. A phone gets "phone" and "app_phone_android", a tablet
         * "tablet" and "app_tablet_android".
         */
        private val defaultKeywords: Map<String, String>
            get() = mapOf(
                "aa-sch-publisher" to "finn",
                "aa-sch-inventory_type" to "classified",
                "aa-sch-country_code" to "no",
                "no-sno-publishergroup" to "oblera",
                "no-sno-device" to deviceType,
                "aa-sch-supply_type" to supplyType, // $app_<phone | tablet>_<android | ios>
            )

        fun forFrontRecirc(categories: Map<String, String>): NativeRequestData {
            val keywords = mutableMapOf<String, String>().apply {
                putAll(defaultKeywords)
                // Categories are put after the defaults, so a category with the same key replaces
                // the default value.
                putAll(categories)
                // Page type and ad format are put last and override any same-named category key. A
                // tablet gets "netboard_recirc", a phone "board_recirc".
                put("aa-sch-page_type", "front")
                put("no-sno-adformat", "${adFormatPrefix}_recirc")
            }
            return NativeRequestData(keywords = keywords)
        }
    }
}
