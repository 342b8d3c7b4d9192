/*
 * Interleaves advertising banners from an AdvertisingItemCollection into a list of
 * recommendations. execute returns the input unchanged when there is no collection or it is empty.
 * Otherwise it walks the recommendations on the injected dispatcher. A banner wrapping the
 * collection's data for a position is placed directly before the recommendation at that spot.
 * Recommendation order is kept.
 */
package com.oblera.nmp.frontpage.domain.usecases.contentorchestration

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.foundation.advertising.domain.model.AdvertisingItemCollection
import com.oblera.nmp.foundation.advertising.domain.model.CollectionIndex
import com.oblera.nmp.frontpage.domain.models.recommendations.BannerIntermingle
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.DisplayKey
import com.oblera.nmp.frontpage.domain.models.recommendations.Recommendation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BlendRecommendationsAndBannersUsecase(
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val nmpLogWrapper: NmpLogWrapper,
) {

    suspend fun execute(
        recommendations: List<Recommendation>,
        intermingleCollection: AdvertisingItemCollection?,
    ): List<Recommendation> {
        // Returns the same list instance without switching dispatchers.
        if (intermingleCollection == null || intermingleCollection.isEmpty()) {
            nmpLogWrapper.d(
                TAG,
                "intermingleCollection is null or empty, skipping blending display ads",
            )
            return recommendations
        }

        return withContext(dispatcher) {
            recommendations.insertPlacements(intermingleCollection)
        }
    }

    // Positions in the collection count the banners already inserted, so each lookup is offset by them.
    private fun List<Recommendation>.insertPlacements(
        placements: AdvertisingItemCollection,
    ): List<Recommendation> {
        val result = ArrayList<Recommendation>()
        var bannersPlaced = 0

        // Banners only ever go before a recommendation, so data at a position past the last
        // recommendation is dropped, and an empty list yields an empty result.
        forEachIndexed { index, recommendation ->
            val adPosition = index + bannersPlaced
            // With data at positions 0 and 2, index 0 checks 0 (banner), index 1 checks 2
            // (banner), index 2 checks 4, giving banner, rec0, banner, rec1, rec2.
            val advertisingData = placements.getAdvertisingData(adPosition)

            val itemsToAdd = if (advertisingData != null) {
                // Counted before the next iteration so every later lookup shifts by one.
                bannersPlaced++
                listOf(
                    BannerIntermingle(
                        advertisingData,
                        DisplayKey(
                            CollectionIndex.advertisingDisplayKey(adPosition),
                        ),
                    ),
                    recommendation,
                )
            } else {
                listOf(recommendation)
            }

            result.addAll(itemsToAdd)
        }

        return result
    }

    companion object {
        private const val TAG = "BlendRecommendationsAndBannersUsecase"
    }
}
