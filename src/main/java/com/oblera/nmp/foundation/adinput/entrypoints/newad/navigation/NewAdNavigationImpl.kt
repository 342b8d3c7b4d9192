/*
 * Routes the new-ad and my-ads flows to their next screen, either by setting a destination on the
 * navigator obtained from the Context or by opening a web page. Most methods set one
 * AdInputScreensFoundation destination built from their arguments. toAdManagement picks the native
 * management screen or a browser page from the draft's ad type and vertical. toEditor maps the
 * chosen segment's ad type to a vertical and hands off to that vertical's navigator. The mutable
 * selectedImages field is the one piece of state: whatever it holds when toEditor runs is passed
 * to the editor.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.navigation

import android.content.Context
import android.net.Uri

import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketGroup
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketSegment
import com.oblera.nmp.foundation.adinput.entrypoints.toVertical
import com.oblera.nmp.foundation.adinput.entrypoints.newad.data.DraftAd
import com.oblera.nmp.foundation.adinput.navigation.AdInputScreensFoundation
import com.oblera.nmp.foundation.adinput.navigation.MarketSegmentSelectorNavigator
import com.oblera.nmp.mobility.adinput.navigation.MobilityAdInputNavigatorImpl
import com.oblera.nmp.realestate.adinput.navigation.RealEstateAdInputNavigatorImpl
import com.talvimex.vertical.model.Vertical

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.domain.hasNativeAdManagement
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.android.util.crashes.FeatureArea
import no.fenrivex.androidutils.ActivityUtils

/**
 * The three injected navigators each serve one vertical, and only toEditor uses them.
 */
class NewAdNavigationImpl(
    private val auth: Auth,
    private val recommerceMarketSegmentSelectorNavigator: MarketSegmentSelectorNavigator,
    private val mobilityMarketSegmentSelectorNavigator: MobilityAdInputNavigatorImpl,
    private val realestateMarketSegmentSelectorNavigator: RealEstateAdInputNavigatorImpl,
) : NewAdNavigation {

    /**
     * Read only by toEditor, so it must be assigned before that call for images to reach the
     * editor; it stays null until then, and null is passed on as is.
     */
    var selectedImages: List<Uri>? = null

    override fun goBack(context: Context) = context.getNavigator().goBack(context)

    override fun toMyAds(context: Context) {
        context.getNavigator().set(context, AdInputScreensFoundation.MyAds)
    }

    override fun toAdManagement(context: Context, item: DraftAd) {
        // Both conditions must hold for the native screen; a failure of either falls back to the
        // web page below.
        if (item.adType.hasNativeAdManagement() && item.vertical != Vertical.UNSUPPORTED) {
            context.getNavigator().set(
                context,
                AdInputScreensFoundation.AdManagement(
                    adId = item.id,
                    title = item.title,
                    imageUrl = item.image,
                    vertical = item.vertical,
                )
            )
        } else {
            // Only the mismatch case is reported: an ad type with native management but an
            // UNSUPPORTED vertical. Ad types without native management go to the browser without a
            // report.
            if (item.adType.hasNativeAdManagement()) {
                AssertUtils.sendWithAreaKey(
                    IllegalStateException("Ad has native management adType=${item.adType} but unsupported vertical=${item.vertical}, falling back to browser"),
                    FeatureArea.CRASH_AREA_NATIVE_APPS_GENERAL,
                )
            }
            // The URL is built by plain concatenation, so an id of 42 gives webServer followed by
            // "my-items/details/42".
            ActivityUtils.openBrowser(context, AppEnvironment.webServer + "my-items/details/" + item.id)
        }
    }

    override fun toBrowser(
        context: Context,
        url: String,
    ) {
        // External links go through auth here, unlike the direct ActivityUtils.openBrowser call in
        // toAdManagement.
        auth.openExternalLink(context, url)
    }

    override fun toMarketSelector(
        context: Context,
        isUserVerified: Boolean,
        marketGroup: AdInputMarketGroup,
    ) {
        context.getNavigator().set(
            context,
            AdInputScreensFoundation.MarketSelector(isUserVerified, marketGroup),
        )
    }

    override fun toMarketSegmentSelector(
        context: Context,
        isUserVerified: Boolean,
        market: AdInputMarket,
    ) {
        context.getNavigator().set(
            context,
            AdInputScreensFoundation.MarketSegmentSelector(
                isUserVerified = isUserVerified,
                market = market,
            )
        )
    }

    override fun toEditor(
        context: Context,
        marketSegment: AdInputMarketSegment,
    ) {
        // The vertical comes from the segment's ad type, not from the segment or market, so it
        // alone decides which branch runs.
        val vertical = marketSegment.adType.toVertical()

        when (vertical) {
            // The three native branches pass identical arguments; only the receiving navigator
            // differs.
            Vertical.RECOMMERCE -> {
                recommerceMarketSegmentSelectorNavigator.onMarketSegmentSelectorCompleted(
                    context = context,
                    adInType = marketSegment.adType,
                    initAdValues = marketSegment.initAdValues,
                    informationTitle = marketSegment.information?.title,
                    selectedImages = selectedImages,
                )
            }

            Vertical.MOBILITY -> {
                mobilityMarketSegmentSelectorNavigator.onMarketSegmentSelectorCompleted(
                    context = context,
                    adInType = marketSegment.adType,
                    initAdValues = marketSegment.initAdValues,
                    informationTitle = marketSegment.information?.title,
                    selectedImages = selectedImages,
                )
            }

            Vertical.REALESTATE -> {
                realestateMarketSegmentSelectorNavigator.onMarketSegmentSelectorCompleted(
                    context = context,
                    adInType = marketSegment.adType,
                    initAdValues = marketSegment.initAdValues,
                    informationTitle = marketSegment.information?.title,
                    selectedImages = selectedImages,
                )
            }

            // JOBS and UNSUPPORTED have no native editor, so they open the segment's externalLink
            // through toBrowser.
            Vertical.JOBS, Vertical.UNSUPPORTED -> {
                toBrowser(context, marketSegment.externalLink)
            }
        }
    }

    override fun toNewAd(context: Context) {
        context.getNavigator().set(context, AdInputScreensFoundation.NewAd)
    }
}
