/*
 * Suspending lookups of statistics, histogram, notifications and tips for one listing by its id,
 * each returning a nullable response.
 */
package no.fenrivex.recommerce.adinput.statistics.repositories

import no.fenrivex.recommerce.adinput.statistics.data.ListingHistogramResponse
import no.fenrivex.recommerce.adinput.statistics.data.ListingNotificationResponse
import no.fenrivex.recommerce.adinput.statistics.data.ListingStatisticsResponse
import no.fenrivex.recommerce.adinput.statistics.data.ListingTipsResponse

interface StatisticsRepository {
    /**
     * The implementation returns null on any failed call, so null carries no error detail and
     * callers cannot tell failures apart.
     */
    suspend fun getStatistics(listingId: String): ListingStatisticsResponse?

    suspend fun getHistogram(listingId: String): ListingHistogramResponse?

    suspend fun getNotifications(listingId: String): ListingNotificationResponse?

    suspend fun getTips(listingId: String): ListingTipsResponse?
}
