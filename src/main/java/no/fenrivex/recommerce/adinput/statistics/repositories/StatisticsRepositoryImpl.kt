/*
 * Implements the repository by passing each listing id to the matching service call and running
 * that call through safeCall. The service yields Either values. safeCall unwraps a Right to its
 * value and turns a Left or a thrown exception into null after reporting it, so callers get only a
 * response or null.
 */
package no.fenrivex.recommerce.adinput.statistics.repositories

import no.fenrivex.recommerce.adinput.statistics.api.StatisticsService
import no.fenrivex.recommerce.adinput.statistics.data.ListingHistogramResponse
import no.fenrivex.recommerce.adinput.statistics.data.ListingNotificationResponse
import no.fenrivex.recommerce.adinput.statistics.data.ListingStatisticsResponse
import no.fenrivex.recommerce.adinput.statistics.data.ListingTipsResponse

/**
 * Holds no state beyond the injected service, so one instance can serve any number of listings.
 */
internal class StatisticsRepositoryImpl(
    private val statisticsService: StatisticsService,
) : StatisticsRepository {

    override suspend fun getStatistics(listingId: String): ListingStatisticsResponse? {
        // safeCall reads its caller's name from a fixed stack depth, so adding layers between here
        // and safeCall changes the name it reports.
        return safeCall {
            statisticsService.getStatistics(listingId = listingId)
        }
    }

    override suspend fun getHistogram(listingId: String): ListingHistogramResponse? {
        return safeCall {
            statisticsService.getHistogram(listingId = listingId)
        }
    }

    override suspend fun getNotifications(listingId: String): ListingNotificationResponse? {
        return safeCall {
            statisticsService.getNotifications(listingId = listingId)
        }
    }

    override suspend fun getTips(listingId: String): ListingTipsResponse? {
        return safeCall {
            statisticsService.getTips(listingId = listingId)
        }
    }
}
