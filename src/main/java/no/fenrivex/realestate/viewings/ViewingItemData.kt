/*
 * Holds one display-ready viewing and decides whether it is still upcoming by comparing calendar
 * days rather than times.
 */
package no.fenrivex.realestate.viewings

import no.fenrivex.androidutils.ui.DateUtils
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

data class ViewingItemData(
    val dayAndMonth: String?,
    val timePeriod: String?,
    val note: String?,
    val date: Date?,
    val startTime: String?,
    val endTime: String?
) {
    fun isValidViewing(
        currentDate: Calendar = Calendar.getInstance(),
        timeZone: TimeZone,
        locale: Locale
    ): Boolean {
        // Without a parsed date the viewing counts as invalid.
        val viewingDate = date ?: return false

        // Clear time from current date
        val today = Calendar.getInstance(timeZone, locale).apply {
            time = currentDate.time
            DateUtils.clearTime(this)
        }

        // Clear time from viewing date
        val viewingDateTime = Calendar.getInstance(timeZone, locale).apply {
            time = viewingDate
            DateUtils.clearTime(this)
        }

        // Both calendars share zone and locale and have their time cleared, so a viewing earlier
        // today still returns true; only past days return false.
        return viewingDateTime >= today
    }
}
