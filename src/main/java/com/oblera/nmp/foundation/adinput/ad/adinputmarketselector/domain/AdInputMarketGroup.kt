package com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A group of markets under one name, which the market selector lists. Its id names its icon; an
 * external group is created on the web, at [externalLink].
 */
@Parcelize
data class AdInputMarketGroup(
    val name: String,
    val markets: List<AdInputMarket>,
    val id: String = "",
    val subtitleText: String? = null,
    val isExternal: Boolean = false,
    val externalLink: String? = null,
) : Parcelable
