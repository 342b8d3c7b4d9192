package com.oblera.nmp.foundation.adinput.ad

import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.motorAdInTypes
import no.fenrivex.android.domain.realEstateAdInTypes
import no.fenrivex.android.domain.recommerceAdInTypes

/**
 * The ad types that the app's own ad input creates and edits (recommerce, motor and real estate); the others are
 * created and edited on the web.
 */
object SupportedAdTypes {
    fun isSupported(adType: AdInType): Boolean =
        adType in recommerceAdInTypes || adType in motorAdInTypes || adType in realEstateAdInTypes
}
