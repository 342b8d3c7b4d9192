/*
 * Formats ISO date strings as capitalized month-and-year text. When the entry is current, the
 * to-date is replaced by a localized "now" string.
 */
package no.fenrivex.android.candidateprofile.profile.common

import android.content.Context
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.androidutils.ui.capitalize

fun getToDateString(
    to: String?,
    isCurrent: Boolean?,
    context: Context
): String {

    // A null isCurrent counts as not current.
    return if (isCurrent == true) {
        context.resources.getString(R.string.jobprofile_now)
    } else {
        getFromDateString(to)
    }
}

fun getFromDateString(from: String?): String {
    // When parsing yields null, the result is an empty string.
    return DateUtils.parseIsoDate(from)?.let { date ->
        DateUtils.toMonthAndYear(date)
    }?.toString()?.capitalize() ?: ""
}
