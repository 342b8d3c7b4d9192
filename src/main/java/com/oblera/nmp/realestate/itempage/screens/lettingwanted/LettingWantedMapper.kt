/*
 * Maps a letting-wanted DTO into the LettingWantedAdUI screen model, taking most fields from its
 * lettingWantedAd and the id from its meta. Location, general text and useful links go through
 * GeneralMapper, while the contract card's texts come from the Context's string resources.
 */
package com.oblera.nmp.realestate.itempage.screens.lettingwanted

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.screens.AdId
import com.oblera.nmp.realestate.itempage.screens.AdType
import com.oblera.nmp.realestate.itempage.screens.GeneralMapper
import com.oblera.nmp.realestate.itempage.screens.getAddress
import com.oblera.nmp.realestate.itempage.screens.model.LettingContractUI
import com.oblera.nmp.realestate.itempage.screens.model.LettingWantedAdUI
import com.oblera.nmp.realestateclient.LettingWantedCompositeDto
import no.fenrivex.formatting.currency.formatBrandCurrency

class LettingWantedMapper(
    private val context: Context,
    private val generalMapper: GeneralMapper
) {

    fun map(ad: LettingWantedCompositeDto): LettingWantedAdUI = with(ad.lettingWantedAd) {
        // Each region becomes "area: subAreas", or only its sub-areas when area is null, and
        // regions are joined with ", ", e.g. area North with sub-areas A and B plus an area-less
        // region with C gives "North: A, B, C"; no regions gives "".
        val desiredArea = regions.joinToString(", ") {
            buildString {
                it.area?.let {
                    append(it)
                    append(": ")
                }
                append(it.subArea.joinToString(", "))
            }
        }
        // A null rentalDetails or propertyDetails leaves price, start date, furnishing and renter
        // count null, and a null disposed maps isPrivateAd to false.
        LettingWantedAdUI(
            id = AdId(ad.meta.adId),
            adType = AdType(adType),
            title = title,
            address = location?.getAddress(),
            position = location?.position?.let {
                // A position is built only when both coordinates are present; otherwise it is
                // null.
                val lat = it.latitude
                val lon = it.longitude
                @Suppress("ComplexCondition")
                if (lat != null && lon != null) {
                    LatLng(lat, lon)
                } else {
                    null
                }
            },
            locationUI = generalMapper.mapLocation(location = location),
            priceRent = rentalDetails?.maxPrice?.formatBrandCurrency(),
            desiredArea = desiredArea,
            description = description,
            preferredRentalStartDate = rentalDetails?.rentFrom,
            generalText = generalMapper.mapGeneralText(generalText = generalText),
            usefulLinks = generalMapper.mapUsefulLinks(emptyList()),
            isPrivateAd = disposed ?: false,
            furnishing = propertyDetails?.furnishing,
            propertyType = propertyType.joinToString(", "),
            peopleCount = propertyDetails?.numRenters,
            lettingContract = mapLettingContract(),
        )
    }

    /**
     * Does not read the ad, so each call yields the same card with localized texts and a fixed web
     * address as the action.
     */
    fun mapLettingContract() = with(context) {
        LettingContractUI(
            title = getString(R.string.realestate_itempage_letting_contract_title),
            subtitle = getString(R.string.realestate_itempage_letting_contract_subtitle),
            createContractLabel = getString(R.string.realestate_itempage_letting_create_contract),
            createContractAction = "https://www.forbrukerradet.no/kontrakter/hus/husleiekontrakt-bokmal"
        )
    }
}
