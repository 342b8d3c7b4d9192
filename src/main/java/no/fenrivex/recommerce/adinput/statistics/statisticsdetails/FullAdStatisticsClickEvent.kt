package no.fenrivex.recommerce.adinput.statistics.statisticsdetails

import android.content.Context

/** What the user taps on the statistics page; the ones that open another screen carry the context to open it from. */
sealed interface FullAdStatisticsClickEvent {
    data class AdClicked(val context: Context) : FullAdStatisticsClickEvent

    data class BuyExtraVisibilityClicked(val context: Context) : FullAdStatisticsClickEvent

    data class EditAdClicked(val context: Context) : FullAdStatisticsClickEvent

    /** A tip's call to action; its path is opened as a link. */
    data class TipClicked(val context: Context, val ctaPath: String) : FullAdStatisticsClickEvent

    data object Retry : FullAdStatisticsClickEvent
}
