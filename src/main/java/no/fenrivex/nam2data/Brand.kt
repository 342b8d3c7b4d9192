package no.fenrivex.nam2data

/** The brand of a recommerce ad: its id in the search and its name. */
data class Brand(val id: Long? = null, val value: String? = null)
