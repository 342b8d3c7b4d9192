/*
 * Picks an attribute mapper on the presenter by the ad's view type and renders its output as a
 * two-column AttributesGrid. The when branches are tested top to bottom and only the first match
 * renders; if none matches, nothing is drawn. Each branch casts the ad to the model its mapper
 * takes, so an ad whose class disagrees with its view type throws ClassCastException.
 */
package com.oblera.nmp.mobility.itempage.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.oblera.nmp.mobility.itempage.MobilityItemPagePresenter
import com.oblera.nmp.mobility.itempage.models.AgricultureMobilityAd
import com.oblera.nmp.mobility.itempage.models.BoatMobilityAd
import com.oblera.nmp.mobility.itempage.models.BusMobilityAd
import com.oblera.nmp.mobility.itempage.models.CampingMobilityAd
import com.oblera.nmp.mobility.itempage.models.CarMobilityAd
import com.oblera.nmp.mobility.itempage.models.ConstructionMobilityAd
import com.oblera.nmp.mobility.itempage.models.McMobilityAd
import com.oblera.nmp.mobility.itempage.models.TruckMobilityAd

import no.fenrivex.nam2data.AdTypes

import unnamed.MobilityAdResponse

@Composable
fun MobilityAttributesView(
    mobilityResponse: MobilityAdResponse,
    presenter: MobilityItemPagePresenter
) {
    val types = AdTypes
    val ad = mobilityResponse.ad
    // A null ad gives a null view type, which the list checks look up as null and the later string
    // checks turn into "null".
    when {
        // Given adViewType is anywhere in list, therefore "contains"
        types.motor.contains(ad?.adViewType) -> {
            // Every branch uses the same grid settings; only the mapper and the cast target
            // differ.
            AttributesGrid(
                attributes = presenter.motorAttributesMapper.map(ad as CarMobilityAd),
                modifier = Modifier,
                columns = 2
            )
        }

        // A view type found in more than one group takes whichever of those branches comes first,
        // since later branches are never tested.
        types.boat.contains(ad?.adViewType) -> {
            AttributesGrid(
                attributes = presenter.boatAttributesMapper.map(ad as BoatMobilityAd),
                modifier = Modifier,
                columns = 2
            )
        }

        types.mc.contains(ad?.adViewType) -> {
            AttributesGrid(
                attributes = presenter.mcAttributesMapper.map(ad as McMobilityAd),
                modifier = Modifier,
                columns = 2
            )
        }

        // Truck, bus and construction are b2b too, but have their own mappers below
        types.b2b.contains(ad?.adViewType) &&
            ad?.adViewType != "truck" &&
            ad?.adViewType != "bus" &&
            ad?.adViewType != "construction" ->
            AttributesGrid(
                attributes = presenter.agricultureAttributesMapper.map(
                    ad as AgricultureMobilityAd
                ),
                modifier = Modifier,
                columns = 2
            )

        // Camping is tested before the truck, construction and bus branches, so those three are
        // reached only when every list check above has failed.
        types.camping.contains(ad?.adViewType) -> {
            AttributesGrid(
                attributes = presenter.campingAttributesMapper.map(ad as CampingMobilityAd),
                modifier = Modifier,
                columns = 2
            )
        }

        "truck".contains(ad?.adViewType.toString()) -> {
            // The test is reversed: it asks whether the type string occurs inside "truck", so
            // "truck" matches while a null type, rendered as "null", does not.
            AttributesGrid(
                attributes = presenter.truckAttributesMapper.map(ad as TruckMobilityAd),
                modifier = Modifier,
                columns = 2
            )
        }

        "construction".contains(ad?.adViewType.toString()) -> {
            // Construction reaches this branch because the b2b branch excludes it by name.
            AttributesGrid(
                attributes = presenter.constructionAttributesMapper.map(ad as ConstructionMobilityAd),
                modifier = Modifier,
                columns = 2
            )
        }

        "bus".contains(ad?.adViewType.toString()) -> {
            // Bus uses the same reversed substring test as truck, against the word "bus".
            AttributesGrid(
                attributes = presenter.busAttributesMapper.map(ad as BusMobilityAd),
                modifier = Modifier,
                columns = 2
            )
        }
    }
}
