/*
 * Opens, from a given Context, management of one ad or creation of a new ad.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.myads.navigation

import android.content.Context
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult

interface MyAdsNavigation {
    fun toAdManagement(context: Context, ad: AdSummaryResult)
    fun toNewAd(context: Context)
}
