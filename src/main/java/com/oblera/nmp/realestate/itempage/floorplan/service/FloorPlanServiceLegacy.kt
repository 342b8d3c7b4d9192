package com.oblera.nmp.realestate.itempage.floorplan.service

import arrow.core.Either
import com.oblera.nmp.realestate_client.FloorPlanDto
import com.oblera.nmp.realestate_client.FloorPlanService

/** The object pages' floor-plan lookup: the real-estate client's floor plan of an ad. */
class FloorPlanServiceLegacy(private val floorPlanService: FloorPlanService) {
    suspend fun getFloorPlan(adId: Long): Either<Throwable, FloorPlanDto> = floorPlanService.get(adId)
}
