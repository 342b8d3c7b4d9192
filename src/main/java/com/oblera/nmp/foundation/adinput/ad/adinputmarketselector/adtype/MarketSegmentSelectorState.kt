package com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.adtype

import android.net.Uri
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket

/** What the segment selector shows: the market's segments, for a user who is verified or not, with the images picked before. */
data class MarketSegmentSelectorState(
    val market: AdInputMarket,
    val userIsVerified: Boolean,
    val selectedImages: List<Uri>,
)
