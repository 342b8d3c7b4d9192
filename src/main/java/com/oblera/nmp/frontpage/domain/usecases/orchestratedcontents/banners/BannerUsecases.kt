/*
 * Prepares display-ad banners for the recommendations grid. The first use case loads the placement
 * config under a one-second limit, the second fills or drops the grid's inline banner slots with
 * the recommendation placement's ad data, and the third inserts intermingled banners by index.
 * Insertion indices count every element of the list it receives, inline banners included, so the
 * contents of that list decide where each banner lands.
 */
package com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents.banners

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.foundation.advertising.AdvertisingSettings
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.domain.model.AdvertisingItemCollection
import com.oblera.nmp.foundation.advertising.domain.model.CollectionIndex
import com.oblera.nmp.foundation.advertising.domain.model.PlacementType
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingFrontPlacementUseCase
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.BannerInline
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.BannerIntermingle
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.BannersPlacementConfigData
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.DisplayKey
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

private const val TAG = "Frontpage"

/**
 * The front page's banner slots: the one for the recommendations feed's own slots and the
 * intermingled ones. Null when front-page ads are off or the config does not come within a second.
 */
class GetBannerInterminglesPlacementConfigUsecase(
    private val advertisingFrontPlacementUseCase: AdvertisingFrontPlacementUseCase,
    private val nmpLogWrapper: NmpLogWrapper,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun execute(): BannersPlacementConfigData? {
        if (!AdvertisingSettings.isFrontPageAdsEnabled()) {
            nmpLogWrapper.dLocalOnly(TAG, "GetBannerInterminglesPlacementConfigUsecase::execute::Frontpage Ads DISABLED")
            return null
        }
        // The elvis after the try also returns null when getConfig itself gives null.
        val config = try {
            // The limit covers both the switch to the dispatcher and the config call, and is 1000
            // ms as set below.
            withTimeout(MAXIMUM_BANNERS_CONFIG_LOADING_TIMEOUT) {
                withContext(dispatcher) { advertisingFrontPlacementUseCase.getConfig() }
            }
        } catch (timeout: TimeoutCancellationException) {
            // Only a timeout is caught; it is logged and becomes null, while any other exception
            // from getConfig reaches the caller.
            nmpLogWrapper.e(TAG, timeout)
            null
        } ?: return null
        // advertisingData is null when there is no RECOMMENDATION placement or its list is empty;
        // EnrichOrRemoveBannerInlineUsecase then drops every inline slot.
        return BannersPlacementConfigData(
            advertisingData = config.getPlacements(PlacementType.RECOMMENDATION)?.firstOrNull(),
            intermingleCollection = config.getIntermingleCollection(),
        )
    }

    private companion object {
        const val MAXIMUM_BANNERS_CONFIG_LOADING_TIMEOUT = 1000L
    }
}

/** Gives the feed's own banner slots the recommendation slot's ad data, or drops them when there is none. */
class EnrichOrRemoveBannerInlineUsecase(
    private val nmpLog: NmpLogWrapper,
) {
    fun execute(list: List<OrchestratedContent>, advertisingData: AdvertisingData?): List<OrchestratedContent> =
        list.mapNotNull { item ->
            when {
                item !is BannerInline -> item
                // Example: [A, inline, B] with null ad data becomes [A, B]; with ad data, the
                // inline slot is kept as a copy that carries it.
                advertisingData == null -> null.also {
                    nmpLog.dLocalOnly(TAG, "EnrichOrRemoveBannerInlineUsecase::removing ${item.uniqueDisplayKey}")
                }
                else -> item.copy(advertisingData = advertisingData)
            }
        }
}

/**
 * Puts an intermingled banner at each position the collection names, pushing the items from there
 * on down by one. Positions past the end of the list stay empty.
 */
class InsertInterminglePlacementsUsecase(
    private val nmpLog: NmpLogWrapper,
) {
    fun execute(list: List<OrchestratedContent>, interminglePlacements: AdvertisingItemCollection?): List<OrchestratedContent> {
        // Returns the given list itself when there is nothing to insert.
        if (interminglePlacements == null || interminglePlacements.isEmpty()) return list
        val result = ArrayList<OrchestratedContent>(list.size + interminglePlacements.positions.size)
        list.forEach { item ->
            while (true) {
                // Before each item, banners are added for as long as the collection has ad data
                // for the index the next element would take. Example: items A, B, C with ad data
                // at 0 and 2 give [banner, A, banner, B, C], while data only at 3 adds nothing,
                // because no index is checked after C is added.
                val advertisingData = interminglePlacements.getAdvertisingData(result.size) ?: break
                result += BannerIntermingle(
                    advertisingData = advertisingData,
                    uniqueDisplayKey = DisplayKey(CollectionIndex.advertisingDisplayKey(result.size)),
                )
            }
            result += item
        }
        nmpLog.dLocalOnly(TAG, "InsertInterminglePlacementsUsecase::inserted ${result.size - list.size} banners")
        return result
    }
}
