package no.fenrivex.nam2data

/**
 * A job ad's application deadline as the ad view gives it: the date (ISO), the text to show for it, and a note
 * (e.g. "as soon as possible") in place of or beside the date.
 */
data class ApplicationDeadline(
    val dateIso: String? = null,
    val deadline: String? = null,
    val note: String? = null,
)
