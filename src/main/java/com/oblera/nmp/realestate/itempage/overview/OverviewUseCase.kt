/*
 * Builds an ad's overview by starting the ad view, legacy floor plan, points of interest and
 * interactive floor plan lookups concurrently in one coroutine scope, then awaiting them. Only the
 * ad view is required; each other lookup that fails becomes null in the result. Per-user routes
 * are fetched only when a user id is present.
 */
package com.oblera.nmp.realestate.itempage.overview

import arrow.core.Either
import arrow.core.right

import com.oblera.nmp.realestate.itempage.adview.RealestateAdViewService
import com.oblera.nmp.realestate.itempage.floorplan.service.FloorPlanServiceLegacy
import com.oblera.nmp.realestate.itempage.getFloorPlans
import com.oblera.nmp.realestateclient.floorplan.InteractiveFloorplanService

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

import no.fenrivex.authdata.SpidInfo
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodService

class OverviewUseCase(
    private val nam2Service: RealestateAdViewService,
    private val floorPlanService: FloorPlanServiceLegacy,
    private val neighborhoodService: NeighborhoodService,
    private val spidInfo: SpidInfo,
    private val interactiveFloorplanService: InteractiveFloorplanService,
) {
    suspend operator fun get(adId: Long): Either<Throwable, OverviewResult> = coroutineScope {
        val adViewDeferred = async { nam2Service.getAdView(adId) }
        val floorPlanDeferred = async { floorPlanService.getFloorPlan(adId) }
        val poisDeferred = async { neighborhoodService.getPois(adId) }
        val interactiveFloorplanDeferred = async { interactiveFloorplanService.getFloorplan(adId) }

        val spidId = spidInfo.spidUserId

        val adResult = adViewDeferred.await()

        // A failed ad lookup fails the whole overview
        val adView = when (adResult) {
            is Either.Left -> return@coroutineScope adResult
            is Either.Right -> adResult.value
        }

        val floorPlan = floorPlanDeferred.await().getOrNull()
        // A failed legacy floor plan lookup passes null URIs here.
        val floorPlans = getFloorPlans(adView, floorPlan?.uris)

        val pois = poisDeferred.await()
        // This lookup starts only after the points of interest are awaited, so it runs after the
        // first batch rather than alongside it.
        val userPois = if (spidId != null) {
            async { neighborhoodService.getUserPoiRoutes(spidId, adId) }
        } else {
            null
        }

        // Null both when no user id exists and when the route lookup fails.
        val userPoiRoutes = userPois?.await()?.getOrNull()
        val interactiveFloorplan = interactiveFloorplanDeferred.await().getOrNull()
        OverviewResult(
            adView = adView,
            floorPlans = floorPlans,
            pois = pois.getOrNull(),
            userPois = userPoiRoutes,
            interactiveFloorplan = interactiveFloorplan,
        ).right()
    }
}
