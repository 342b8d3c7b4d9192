/*
 * Declares four suspend GET reads of one listing from the gateway, one per resource under
 * listings/{listingId}. Each declares an Either result, with a Throwable on the left and the
 * parsed response on the right.
 */
package no.fenrivex.recommerce.adinput.statistics.api

import arrow.core.Either
import no.fenrivex.recommerce.adinput.statistics.data.ListingHistogramResponse
import no.fenrivex.recommerce.adinput.statistics.data.ListingNotificationResponse
import no.fenrivex.recommerce.adinput.statistics.data.ListingStatisticsResponse
import no.fenrivex.recommerce.adinput.statistics.data.ListingTipsResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/** The recommerce listing statistics of the gateway: counts, counts per day, notifications and tips. */
interface StatisticsService {
    /**
     * All four calls carry this same service header. Retrofit URL-encodes listingId into the path
     * segment.
     */
    @Headers("FINN-GW-Service: RECOMMERCE-STATISTICS-API")
    @GET("listings/{listingId}/statistics")
    suspend fun getStatistics(@Path("listingId") listingId: String): Either<Throwable, ListingStatisticsResponse>

    /**
     * Per-day counts, which the histogram section sums and charts.
     */
    @Headers("FINN-GW-Service: RECOMMERCE-STATISTICS-API")
    @GET("listings/{listingId}/histogram")
    suspend fun getHistogram(@Path("listingId") listingId: String): Either<Throwable, ListingHistogramResponse>

    @Headers("FINN-GW-Service: RECOMMERCE-STATISTICS-API")
    @GET("listings/{listingId}/notifications")
    suspend fun getNotifications(@Path("listingId") listingId: String): Either<Throwable, ListingNotificationResponse>

    /**
     * Tip texts, labels and paths, which the tips section draws.
     */
    @Headers("FINN-GW-Service: RECOMMERCE-STATISTICS-API")
    @GET("listings/{listingId}/tips")
    suspend fun getTips(@Path("listingId") listingId: String): Either<Throwable, ListingTipsResponse>
}
