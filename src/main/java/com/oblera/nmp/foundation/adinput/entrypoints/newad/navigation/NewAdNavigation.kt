/*
 * Declares the destinations the New ad tab and its market selectors can reach. Each call takes the
 * Android context to navigate from, and implementations decide how.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.navigation

import android.content.Context
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketGroup
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketSegment
import com.oblera.nmp.foundation.adinput.entrypoints.newad.data.DraftAd

/** Where the New ad tab and its selectors lead. */
interface NewAdNavigation {
    fun goBack(context: Context)
    fun toMyAds(context: Context)
    fun toAdManagement(context: Context, item: DraftAd)
    fun toBrowser(context: Context, url: String)
    /**
     * isUserVerified travels with the selector calls as the view model held it when the tap was
     * handled.
     */
    fun toMarketSelector(context: Context, isUserVerified: Boolean, marketGroup: AdInputMarketGroup)
    fun toMarketSegmentSelector(context: Context, isUserVerified: Boolean, market: AdInputMarket)
    fun toEditor(context: Context, marketSegment: AdInputMarketSegment)
    fun toNewAd(context: Context)
}
