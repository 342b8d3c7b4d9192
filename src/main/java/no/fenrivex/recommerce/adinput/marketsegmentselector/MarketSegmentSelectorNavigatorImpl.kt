/*
 * Routes the user onward once a market segment has been chosen for a new ad. A feature flag picks
 * the path. When RECOMMERCE_CAMERA_ADIN_FLOW_OFF is supported, the ad-input editor opens directly
 * with prefilled values and any chosen images. Otherwise the recommerce camera opens first. Both
 * paths pass -1 as the id.
 */
package no.fenrivex.recommerce.adinput.marketsegmentselector

import android.content.Context
import android.net.Uri

import com.oblera.nmp.foundation.adinput.AdInputTracking
import com.oblera.nmp.foundation.adinput.navigation.MarketSegmentSelectorNavigator
import com.oblera.nmp.foundation.adinput.navigation.navController

import no.fenrivex.android.Feature
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.recommerce.adinput.RecommerceAdinputGraphDirections
import no.fenrivex.recommerce.camera.RecommerceCameraGraphDirections

class MarketSegmentSelectorNavigatorImpl : MarketSegmentSelectorNavigator {
    override fun onMarketSegmentSelectorCompleted(
        context: Context,
        adInType: AdInType,
        initAdValues: Map<String, Any?>,
        informationTitle: String?,
        selectedImages: List<Uri>?
    ) {
        // Edit mode is cleared before either branch, so tracking sees this as a non-edit flow.
        AdInputTracking.setEditMode(false)
        if (Feature.RECOMMERCE_CAMERA_ADIN_FLOW_OFF.isSupported) {
            val args = AdInputEditorParams(-1, adInType).apply {
                // Entries with null values are dropped so the map fits Map<String, Any>; e.g.
                // {title="Sofa", price=null} becomes {title="Sofa"}.
                defaultValues = initAdValues.filterValues { it != null } as Map<String, Any>
                // Uris become strings, and a null image list stays null rather than empty.
                imageUris = selectedImages?.map { it.toString() }
            }
            val action = RecommerceAdinputGraphDirections.toRecommerceGraph(args)

            context.navController().navigate(action)
        } else {
            // The camera path receives only the ad type and a -1L id.
            val action = RecommerceCameraGraphDirections.toRecommerceCamera(adInType, -1L)
            context.navController().navigate(action)
        }
    }
}
