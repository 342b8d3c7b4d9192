package com.oblera.nmp.foundation.advertising.domain.model

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.data.remote.models.config.GetConfigResponse
import com.oblera.nmp.foundation.advertising.data.remote.models.config.GamPlacementConfig
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PlacementAdServerConfig
import com.oblera.nmp.foundation.advertising.data.remote.models.config.PlacementConfig

/** Where a slot sits: in the recommendations, intermingled in a list, or as an audience pixel. */
enum class PlacementType { RECOMMENDATION, INTERMINGLE, AUDIENCE }

/** A brand-metrics survey shows in a visible banner slot; audience slots only track. */
fun PlacementType?.isEligibleForBrandMetrics(): Boolean =
    this == PlacementType.RECOMMENDATION || this == PlacementType.INTERMINGLE

/** Intermingled banners start at list position [start] and repeat every [interval] positions. */
data class IntermingleData(val start: Int, val interval: Int)

/** Banner slots keyed by their position in a list. */
class AdvertisingItemCollection(private val byPosition: Map<Int, AdvertisingData>) {
    fun getAdvertisingData(position: Int): AdvertisingData? = byPosition[position]
    val positions: Set<Int> get() = byPosition.keys
    fun isEmpty(): Boolean = byPosition.isEmpty()
}

/** The slots the ad config gave for one page. */
class PlacementConfigModel(private val placements: List<AdvertisingData>) {

    fun getPlacements(type: PlacementType): List<AdvertisingData>? =
        placements.filter { it.placementType == type }.takeIf { it.isNotEmpty() }

    /**
     * Spreads the intermingled slots over the first [listSize] positions: each slot takes its start
     * and every interval after it; a position already taken keeps the earlier slot.
     */
    fun getIntermingleCollection(listSize: Int = DEFAULT_LIST_SIZE): AdvertisingItemCollection {
        val byPosition = linkedMapOf<Int, AdvertisingData>()
        getPlacements(PlacementType.INTERMINGLE).orEmpty().forEach { data ->
            val intermingle = data.intermingleData ?: return@forEach
            if (intermingle.interval <= 0) {
                byPosition.putIfAbsent(intermingle.start, data)
                return@forEach
            }
            var position = intermingle.start
            while (position < listSize) {
                byPosition.putIfAbsent(position, data)
                position += intermingle.interval
            }
        }
        return AdvertisingItemCollection(byPosition)
    }

    companion object {
        const val DEFAULT_LIST_SIZE = 200
    }
}

/** Turns the ad config service's answer into one AdvertisingData per slot. */
class PlacementMapper {
    fun toModel(
        response: GetConfigResponse,
        isContentMarketingPlacement: Boolean = false,
        isAdnEnabled: Boolean = false,
        isGoogleBanner: Boolean = true,
        brandMetricsSurveyId: String? = null,
    ): PlacementConfigModel = PlacementConfigModel(
        response.placements.orEmpty().mapNotNull { placement ->
            val type = PlacementType.entries.firstOrNull { it.name.equals(placement.type, ignoreCase = true) }
                ?: return@mapNotNull null
            AdvertisingData(
                adServerConfig = response.adServer,
                placementConfig = PlacementConfig(
                    adServer = PlacementAdServerConfig.Gam(GamPlacementConfig(placement.adUnitPath, placement.mediaTypes)),
                    intermingle = placement.intermingle,
                    slotName = placement.slotName,
                    placementId = placement.id,
                ),
                placementType = type,
                intermingleData = placement.intermingle?.let { IntermingleData(it.start, it.interval) },
                vertical = response.verticalLevel1,
            )
        },
    )
}
