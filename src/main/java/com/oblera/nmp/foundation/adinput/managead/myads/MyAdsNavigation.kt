/*
 * Defines navigation actions that implementers supply for managing one ad and for creating a new
 * one, plus default back and URL-opening actions that delegate to the navigator obtained from the
 * context.
 */
package com.oblera.nmp.foundation.adinput.managead.myads

import android.content.Context
import android.net.Uri
import com.talvimex.vertical.model.Vertical
import no.fenrivex.android.navigation.getNavigator

interface MyAdsNavigation {

    fun toAdManagement(
        context: Context,
        adId: Long,
        title: String? = null,
        imageUrl: String? = null,
        vertical: Vertical,
    )

    fun toNewAd(context: Context)

    fun goBack(context: Context) = context.getNavigator().goBack(context)

    fun withUrl(context: Context, url: String) =
        context.getNavigator().withUri(context, Uri.parse(url))
}
