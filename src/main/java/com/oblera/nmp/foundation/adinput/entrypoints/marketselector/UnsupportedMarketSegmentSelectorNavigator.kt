/*
 * Reports an error when asked to finish the market segment selector instead of moving to another
 * screen. Every argument is ignored, and the only action is building the exception.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.marketselector

import android.content.Context
import android.net.Uri
import com.oblera.nmp.foundation.adinput.navigation.MarketSegmentSelectorNavigator
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.util.crashes.AssertUtils

class UnsupportedMarketSegmentSelectorNavigator : MarketSegmentSelectorNavigator {
    override fun onMarketSegmentSelectorCompleted(
        context: Context,
        adInType: AdInType,
        initAdValues: Map<String, Any?>,
        informationTitle: String?,
        selectedImages: List<Uri>?,
    ) {
        // The exception is handed to AssertUtils.sendException rather than thrown here, and no
        // navigation happens in this method.
        AssertUtils.sendException(IllegalStateException("Unsupported action; unable to navigate"))
    }
}
