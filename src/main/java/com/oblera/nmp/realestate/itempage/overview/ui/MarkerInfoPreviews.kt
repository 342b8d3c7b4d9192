/*
 * Builds a preview column on a white background that stacks several MarkerInfoLight cards and ends
 * with a HomeInfoLight card, with a HorizontalDivider between each one. Each marker card pairs a
 * PoiType with sample data from createPoiForPreview, using different group, travel type and
 * numeric arguments. Every callback is an empty lambda, so the close actions do nothing in the
 * preview.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.google.android.gms.maps.model.LatLng
import com.oblera.nmp.realestate.itempage.overview.model.OverviewLocation
import com.oblera.nmp.realestate.itempage.overview.model.PoiType
import com.oblera.nmp.realestate.itempage.overview.model.TravelTypeUI

@ThemePreviews
@Composable
private fun MarkerInfoPreview() {
    Column(
        modifier = Modifier.background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HorizontalDivider()
        MarkerInfoLight(
            modifier = Modifier,
            poiType = PoiType.FERRY,
            poi = createPoiForPreview(null, null, 12, 100),
            onClose = {},
        )
        HorizontalDivider()
        MarkerInfoLight(
            modifier = Modifier,
            poiType = PoiType.BUS,
            poi = createPoiForPreview(),
            onClose = {},
        )
        HorizontalDivider()
        MarkerInfoLight(
            modifier = Modifier,
            poiType = PoiType.GYM,
            poi = createPoiForPreview(PoiGroup.SPORT, TravelTypeUI.DRIVE, 12312, 123123),
            onClose = {},
        )
        HorizontalDivider()

        MarkerInfoLight(
            modifier = Modifier,
            poiType = PoiType.GROCERY,
            poi = createPoiForPreview(PoiGroup.SHOPPING, TravelTypeUI.AIR, 12312, 123123),
            onClose = {},
        )

        HorizontalDivider()
        MarkerInfoLight(
            modifier = Modifier,
            poiType = PoiType.KINDERGARTEN,
            poi = createPoiForPreview(PoiGroup.KIDS, TravelTypeUI.WALK, 12, 100),
            onClose = {},
        )

        HorizontalDivider()
        MarkerInfoLight(
            modifier = Modifier,
            poiType = PoiType.JUNIOR_HIGH_SCHOOL,
            poi = createPoiForPreview(PoiGroup.SCHOOL, TravelTypeUI.WALK, 12, 100),
            onClose = {},
        )

        HorizontalDivider()

        // The two trailing empty lambdas come after the named arguments and are passed by
        // position, so they bind to the third and fourth parameters in declaration order.
        HomeInfoLight(
            modifier = Modifier,
            location =
                OverviewLocation(
                    position = LatLng(1.0, 1.0),
                    streetAddress = "Kongsgaten 1",
                    postalCodeAndPlace = "0123, Oslo",
                    showHome = true,
                ),
            {},
            {},
        )
    }
}
