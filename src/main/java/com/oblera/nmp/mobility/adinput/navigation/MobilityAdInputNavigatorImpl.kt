package com.oblera.nmp.mobility.adinput.navigation

import android.content.Context
import android.net.Uri
import com.oblera.nmp.foundation.adinput.entrypoints.navigation.AdInputScreens
import com.oblera.nmp.foundation.adinput.navigation.MarketSegmentSelectorNavigator
import com.oblera.nmp.mobility.adinput.tracking.MobilityAppsFlyerTracker
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.getNavigator
import org.koin.core.context.GlobalContext

/**
 * Where a vehicle market's segment, picked on the New ad tab (NewAdNavigationImpl), goes on: the vehicle ad input
 * starts at the registration-number lookup for the segment's ad type (AdInputScreens.AdInputVehicleLookup), which
 * hands the vehicle it finds, or a skipped lookup, on to the rest of the flow. The listing begins here, as the
 * attribution tracker is told.
 */
class MobilityAdInputNavigatorImpl : MarketSegmentSelectorNavigator {
    override fun onMarketSegmentSelectorCompleted(
        context: Context,
        adInType: AdInType,
        initAdValues: Map<String, Any?>,
        informationTitle: String?,
        selectedImages: List<Uri>?,
    ) {
        GlobalContext.get().get<MobilityAppsFlyerTracker>().trackStartListing()
        context.getNavigator().set(context, AdInputScreens.AdInputVehicleLookup(adInType))
    }
}
