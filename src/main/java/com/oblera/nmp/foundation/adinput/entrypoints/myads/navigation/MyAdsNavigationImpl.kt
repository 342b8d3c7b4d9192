/*
 * Moves from the user's ads list to other ad input screens through the navigator taken from the
 * context. Ad management shows one ad's screen, and the new-ad route rebuilds the history of a
 * tab.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.myads.navigation

import android.content.Context
import com.oblera.nmp.foundation.adinput.managead.myads.MyAdsNavigation
import com.oblera.nmp.foundation.adinput.navigation.AdInputScreensFoundation
import com.talvimex.vertical.model.Vertical
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.getNavigator

class MyAdsNavigationImpl: MyAdsNavigation {

    override fun toAdManagement(context: Context, adId: Long, title: String?, imageUrl: String?, vertical: Vertical) {
        // Passes an AdManagement screen key, built from the ad's id, title, image URL and
        // vertical, to the navigator's set. Title and image URL may be null and are passed
        // unchanged.
        context.getNavigator().set(
            context,
            AdInputScreensFoundation.AdManagement(adId, title, imageUrl, vertical)
        )
    }

    override fun toNewAd(context: Context) {
        // Gives the NEWAD tab a one-item history that holds only the NewAd screen.
        context.getNavigator().setHistory(
            context,
            TabKey.NEWAD,
            listOf(AdInputScreensFoundation.NewAd),
        )
    }

}
