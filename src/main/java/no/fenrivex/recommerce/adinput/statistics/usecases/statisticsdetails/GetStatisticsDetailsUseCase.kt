/*
 * Builds one listing's statistics details by running six fetches at the same time and combining
 * their results. Four come from the statistics repository, and two come from ad services using the
 * listing id as a number. The two ad lookups turn their failures into a report and a null field,
 * while repository failures propagate to the caller.
 */
package no.fenrivex.recommerce.adinput.statistics.usecases.statisticsdetails

import arrow.core.Either
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult
import com.oblera.nmp.foundation.adinput.managead.AdSummaryService
import com.oblera.nmp.foundation.adinput.entrypoints.managead.net.AdManagementService
import com.oblera.nmp.foundation.adinput.entrypoints.managead.net.LegacyAdActions
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.recommerce.adinput.statistics.data.StatisticsDetails
import no.fenrivex.recommerce.adinput.statistics.repositories.StatisticsRepository

public class GetStatisticsDetailsUseCase(
    private val repository: StatisticsRepository,
    private val adSummaryService: AdSummaryService,
    private val adManagementService: AdManagementService,
) {
    public suspend fun invoke(listingId: String): StatisticsDetails {
        // Inside supervisorScope, one failing child does not cancel its siblings, but await still
        // rethrows that child's exception.
        return supervisorScope {
            // toLong throws NumberFormatException for a non-numeric id before any fetch starts.
            val id = listingId.toLong()
            val statsDeferred = async { repository.getStatistics(listingId) }
            val histogramDeferred = async { repository.getHistogram(listingId) }
            val notificationsDeferred = async { repository.getNotifications(listingId) }
            val tipsDeferred = async { repository.getTips(listingId) }
            val adSummaryDeferred = async { getUserAdSummary(id) }
            val adManagementDeferred = async { getUserAdManagement(id) }

            // The awaits run in argument order, so the first failed repository fetch in that order
            // is the error that invoke throws.
            StatisticsDetails(
                stats = statsDeferred.await(),
                histogram = histogramDeferred.await(),
                notifications = notificationsDeferred.await(),
                tips = tipsDeferred.await(),
                adSummary = adSummaryDeferred.await(),
                legacyAdActions = adManagementDeferred.await()
            )
        }
    }

    private suspend fun getUserAdSummary(id: Long): AdSummaryResult? {
        return when (val result = adSummaryService.getUserAd(id)) {
            is Either.Right -> result.value
            is Either.Left -> {
                AssertUtils.sendCriticalException(result.value)
                null
            }
        }
    }

    private suspend fun getUserAdManagement(id: Long): LegacyAdActions? {
        // Either.catch turns an exception thrown by this call into Left, which is then handled
        // like the summary failure above.
        return when (val result = Either.catch { adManagementService.getUserAd(id) }) {
            is Either.Right -> result.value
            is Either.Left -> {
                AssertUtils.sendCriticalException(result.value)
                null
            }
        }
    }
}
