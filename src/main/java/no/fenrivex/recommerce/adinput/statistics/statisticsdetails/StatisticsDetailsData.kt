package no.fenrivex.recommerce.adinput.statistics.statisticsdetails

import no.fenrivex.recommerce.adinput.statistics.data.StatisticsDetails

/** What the statistics page shows when it has loaded. */
data class StatisticsDetailsData(
    val content: StatisticsDetails,
)
