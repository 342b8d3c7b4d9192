package no.fenrivex.nam2data

/** The colour of a recommerce ad: its id in the search and its name. */
data class AdColour(val id: Long? = null, val value: String? = null)
