package no.fenrivex.recommerce.adinput.statistics.data

import com.oblera.nmp.foundation.adinput.entrypoints.managead.net.LegacyAdActions
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult

/** All that the statistics page shows of one listing; each part is null when its request failed. */
data class StatisticsDetails(
    val stats: ListingStatisticsResponse?,
    val histogram: ListingHistogramResponse?,
    val notifications: ListingNotificationResponse?,
    val tips: ListingTipsResponse?,
    val adSummary: AdSummaryResult?,
    val legacyAdActions: LegacyAdActions?,
)
