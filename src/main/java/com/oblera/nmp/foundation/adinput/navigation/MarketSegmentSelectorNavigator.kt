/*
 * Defines the callback a navigator receives when market segment selection finishes, carrying the
 * ad type, initial ad values and optional images.
 */
package com.oblera.nmp.foundation.adinput.navigation

import android.content.Context
import android.net.Uri

import no.fenrivex.android.domain.AdInType

interface MarketSegmentSelectorNavigator {
    fun onMarketSegmentSelectorCompleted(
        context: Context,
        adInType: AdInType,
        initAdValues: Map<String, Any?>,
        informationTitle: String?,
        selectedImages: List<Uri>? = null,
    )
}
