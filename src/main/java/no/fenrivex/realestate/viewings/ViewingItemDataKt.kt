/*
 * Maps Viewing records to ViewingItemData, parsing the date string and building display strings
 * for the day and the time span.
 */
@file:JvmName("ViewingItemDataKt")

package no.fenrivex.realestate.viewings

import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.androidutils.ui.capitalize
import no.fenrivex.nam2data.Viewing
import java.util.Date

fun List<Viewing>.toViewingItemData(): List<ViewingItemData> {
    return map { it.toViewingItemData() }
}

private fun Viewing.toViewingItemData(): ViewingItemData {
    val date = DateUtils.parseDate(date)
    return ViewingItemData(
        dayAndMonth = date?.dayAndMonth(),
        timePeriod = timePeriod(from, to),
        note = note,
        date = date,
        startTime = from,
        endTime = to
    )
}

fun Date.dayAndMonth(): String {
    return "${DateUtils.toDayName(this).capitalize()}, ${DateUtils.toDateAndMonth(this)}"
}

fun timePeriod(
    from: String?,
    to: String?
): String? {
    return when {
        // "10:00" and "11:00" give "10:00 - 11:00"; only a start gives "10:00"; a missing start
        // gives null even when an end exists.
        !from.isNullOrEmpty() && !to.isNullOrEmpty() -> "${from} - ${to}"
        !from.isNullOrEmpty() && to.isNullOrEmpty() -> from
        else -> null
    }
}
