package com.oblera.nmp.mobility.itempage

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.oblera.nmp.mobility.itempage.navigation.MobilityItemPageScreens
import com.oblera.nmp.sharedobjectpage.ObjectPageArgs
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.androidutils.ActivityUtils
import org.koin.android.scope.AndroidScopeComponent
import unnamed.MobilityAdResponse

/**
 * The vehicle item page's presenter (MobilityItemPageView makes it from its context, which the
 * page's screen fragment gives the Koin scope that holds the page's ObjectPageArgs). It holds so far
 * the actions of the dealer cards that are in the app: the map of an address, a link in a custom
 * tab and the dealer's branding page.
 */
class MobilityItemPagePresenter(private val context: Context) {

    /** The args of the page being shown, from the scope of the page's context; null outside a page. */
    private val objectPageArgs: ObjectPageArgs?
        get() = (context as? AndroidScopeComponent)?.scope?.getOrNull()

    /**
     * Opens the maps app at the coordinates when both are given, otherwise at a search for the
     * address (or title). The zoom, the label switches and the position label say where on the page
     * the map was asked for; the intent carries the place alone.
     */
    @Suppress("LongParameterList", "UNUSED_PARAMETER")
    fun openMap(
        zoom: Int,
        latitude: Double?,
        longitude: Double?,
        address: String,
        showAddress: Boolean,
        title: String,
        showPin: Boolean,
        position: String,
    ) {
        val label = Uri.encode(address.ifEmpty { title })
        val uri = if (latitude != null && longitude != null) {
            Uri.parse("geo:$latitude,$longitude?z=$zoom&q=$latitude,$longitude($label)")
        } else {
            Uri.parse("geo:0,0?q=$label")
        }
        ActivityUtils.safeStartActivity(context, Intent(Intent.ACTION_VIEW, uri))
    }

    fun openCustomTab(url: String) {
        ActivityUtils.openBrowser(context, url)
    }

    /** Opens the dealer's branding page; without an organisation id there is none to open. */
    fun openDealersBrandingPage(
        profileId: Long?,
        sourceUrl: String?,
        adId: Long?,
        isOrganisation: Boolean?,
        categoryId: String,
    ) {
        val orgId = profileId ?: return
        context.getNavigator().set(
            context,
            MobilityItemPageScreens.MobilityDealerBrandingPage(
                orgId = orgId,
                adType = objectPageArgs?.adType.orEmpty(),
                adId = adId ?: objectPageArgs?.adId ?: 0L,
                listingType = isOrganisation == true,
                categoryTracking = categoryId,
            ),
        )
    }
}

/** The tracking category of a vehicle ad: its ad view type under mobility, null without an ad. */
fun getCategory(response: MobilityAdResponse): String? = response.ad?.adViewType?.let { "mobility > $it" }
