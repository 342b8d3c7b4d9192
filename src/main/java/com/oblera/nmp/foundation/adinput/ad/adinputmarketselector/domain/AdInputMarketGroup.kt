package com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A group of markets under one name, which the market selector lists. */
@Parcelize
data class AdInputMarketGroup(
    val name: String,
    val markets: List<AdInputMarket>,
) : Parcelable
