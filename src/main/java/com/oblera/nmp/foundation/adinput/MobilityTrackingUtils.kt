package com.oblera.nmp.foundation.adinput

import no.fenrivex.android.domain.AdInType

/** The category that tracking sends for a mobility ad: the mobility vertical and the ad type. */
object MobilityTrackingUtils {
    fun getCategory(adType: AdInType): String = "mobility > ${adType.value}"
}
