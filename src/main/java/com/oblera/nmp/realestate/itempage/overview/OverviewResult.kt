package com.oblera.nmp.realestate.itempage.overview

import com.oblera.nmp.realestate_client.model.nam2.AdDto
import kotlinx.serialization.json.JsonObject
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.realestate.neighborhoodprofile.PoiDto

/** What the overview loads for an ad: its ad view, floor plans, the points of interest around it, the routes to the user's places and the interactive floor plan; null where a lookup failed. */
data class OverviewResult(
    val adView: AdDto,
    val floorPlans: List<GalleryData>?,
    val pois: List<PoiDto>?,
    val userPois: List<PoiDto>?,
    val interactiveFloorplan: JsonObject?,
)
