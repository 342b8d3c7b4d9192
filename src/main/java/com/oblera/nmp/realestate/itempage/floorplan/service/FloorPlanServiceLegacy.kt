package com.oblera.nmp.realestate.itempage.floorplan.service

import arrow.core.Either
import com.oblera.nmp.realestate_client.FloorPlanDto
import com.oblera.nmp.realestate_client.FloorPlanService
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

/** The object pages' floor-plan lookup: the real-estate client's floor plan of an ad. */
class FloorPlanServiceLegacy(private val floorPlanService: FloorPlanService) {
    suspend fun getFloorPlan(adId: Long): Either<Throwable, FloorPlanDto> = floorPlanService.get(adId)

    /** The legacy page's form: the floor plan as a response, a failed lookup as a 404 one. */
    fun get(adId: Long): Single<Response<FloorPlanDto>> = rxSingle {
        getFloorPlan(adId).fold({ Response.error(404, "".toResponseBody()) }, { Response.success(it) })
    }
}
