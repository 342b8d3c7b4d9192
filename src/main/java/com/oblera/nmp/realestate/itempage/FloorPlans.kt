package com.oblera.nmp.realestate.itempage

import com.oblera.nmp.realestate_client.model.nam2.AdDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstateAbroadSaleAdDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstateBusinessLettingAdDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstateBusinessSaleAdDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstateLeisureSaleAdDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstateLettingAdDto
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.objectpage.gallery.GalleryData

/**
 * An ad's floor plans as gallery images: those of the floor-plan service when it gave any ([uris]), else the ad
 * view's own; null when neither has one.
 */
fun getFloorPlans(adView: AdDto, uris: List<String>?): List<GalleryData>? {
    val urls = uris?.takeIf { it.isNotEmpty() } ?: when (val ad = adView.ad) {
        is RealEstateLettingAdDto -> ad.floorplans
        is RealEstateAbroadSaleAdDto -> ad.floorplans
        is RealEstateBusinessLettingAdDto -> ad.floorplans
        is RealEstateBusinessSaleAdDto -> ad.floorplans
        is RealEstateLeisureSaleAdDto -> ad.floorplans
        else -> emptyList()
    }.mapNotNull { it.url }
    return urls.map { GalleryData(url = it, height = null, width = null) }.takeIf { it.isNotEmpty() }
}

/** The legacy object page's floor plans: those of the floor-plan service ([uris]) as gallery images; null when it gave none. */
fun getFloorPlans(adViewData: AdViewData?, uris: List<String>?): List<GalleryData>? =
    uris?.map { GalleryData(url = it, height = null, width = null) }?.takeIf { adViewData != null && it.isNotEmpty() }
