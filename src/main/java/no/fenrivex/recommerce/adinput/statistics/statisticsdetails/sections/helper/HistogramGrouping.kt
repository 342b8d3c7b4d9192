package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections.helper

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.time.temporal.IsoFields
import java.time.temporal.TemporalAdjusters
import java.util.Locale
import no.fenrivex.recommerce.adinput.R
import no.fenrivex.recommerce.adinput.statistics.data.Histogram

/** How the histogram's days are put together into bars. */
enum class HistogramGrouping { DAY, WEEK, MONTH }

/** One bar: the clicks of the days from [startDate] to [endDate]; [views] include the [promotionClicks]. */
data class GroupedHistogram(
    val startDate: LocalDate,
    val endDate: LocalDate,
    val views: Long,
    val promotionClicks: Long,
)

/** A bar a day up to a month of days, a bar a week up to half a year, else a bar a month. */
fun List<Histogram>.determineGrouping(): HistogramGrouping {
    val dates = map { LocalDate.parse(it.date) }
    val first = dates.minOrNull() ?: return HistogramGrouping.DAY
    val span = ChronoUnit.DAYS.between(first, dates.max()) + 1
    return when {
        span <= 31 -> HistogramGrouping.DAY
        span <= 183 -> HistogramGrouping.WEEK
        else -> HistogramGrouping.MONTH
    }
}

/** The days summed per day, per week (from Monday) or per month, oldest first. */
fun List<Histogram>.groupHistogramData(grouping: HistogramGrouping): List<GroupedHistogram> =
    groupBy {
        val date = LocalDate.parse(it.date)
        when (grouping) {
            HistogramGrouping.DAY -> date
            HistogramGrouping.WEEK -> date.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
            HistogramGrouping.MONTH -> date.withDayOfMonth(1)
        }
    }.toSortedMap().map { (start, days) ->
        val end = when (grouping) {
            HistogramGrouping.DAY -> start
            HistogramGrouping.WEEK -> start.plusDays(6)
            HistogramGrouping.MONTH -> start.plusMonths(1).minusDays(1)
        }
        GroupedHistogram(start, end, days.sumOf { it.views }, days.sumOf { it.carousel })
    }

/** The x axis' name for the bars. */
@Composable
fun HistogramGrouping.label(): String = stringResource(
    when (this) {
        HistogramGrouping.DAY -> R.string.recommerce_statistics_label_date
        HistogramGrouping.WEEK -> R.string.recommerce_statistics_label_week
        HistogramGrouping.MONTH -> R.string.recommerce_statistics_label_month
    },
)

private fun GroupedHistogram.shortLabel(grouping: HistogramGrouping, locale: Locale): String = when (grouping) {
    HistogramGrouping.DAY -> "${startDate.dayOfMonth}.${startDate.monthValue}"
    HistogramGrouping.WEEK -> startDate.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR).toString()
    HistogramGrouping.MONTH -> startDate.month.getDisplayName(TextStyle.SHORT, locale)
}

/** The label under the bar: the day and month, the week's number or the month's short name. */
@Composable
fun GroupedHistogram.getShortLabel(grouping: HistogramGrouping): String =
    shortLabel(grouping, LocalConfiguration.current.locales[0])

fun GroupedHistogram.getShortLabelPreview(grouping: HistogramGrouping): String = shortLabel(grouping, Locale.getDefault())

/** The bar's period in words: the date, the week with its days, or the month and year. */
@Composable
fun GroupedHistogram.periodDescription(grouping: HistogramGrouping): String = when (grouping) {
    HistogramGrouping.DAY -> startDate.toString()
    HistogramGrouping.WEEK -> stringResource(
        R.string.recommerce_statistics_description_week,
        startDate.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR),
        startDate.toString(),
        endDate.toString(),
    )
    HistogramGrouping.MONTH -> stringResource(
        R.string.recommerce_statistics_description_month,
        startDate.month.getDisplayName(TextStyle.FULL, LocalConfiguration.current.locales[0]),
        startDate.year,
    )
}

/** What a screen reader says of the bar: its period, its regular clicks and its clicks from extra visibility. */
@Composable
fun GroupedHistogram.buildAccessibleDescription(grouping: HistogramGrouping): String = listOf(
    periodDescription(grouping),
    pluralStringResource(R.plurals.recommerce_statistics_description_regular_clicks, (views - promotionClicks).toInt(), views - promotionClicks),
    pluralStringResource(R.plurals.recommerce_statistics_description_promotion_clicks, promotionClicks.toInt(), promotionClicks),
).joinToString(", ")

fun GroupedHistogram.buildAccessibleDescriptionPreview(grouping: HistogramGrouping): String =
    "${getShortLabelPreview(grouping)}: ${views - promotionClicks} + $promotionClicks"
