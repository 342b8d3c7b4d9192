package no.fenrivex.nam2data

/** The size of a recommerce ad (clothing, shoes): its id in the search and its text, e.g. "M". */
data class Size(val id: Long? = null, val value: String? = null)
