package no.fenrivex.nam2data

/** An attribute of a recommerce ad (e.g. its brand, colour or size): the field's id, the shown value and the value's id. */
data class AdExtra(
    val id: String? = null,
    val value: String? = null,
    val valueId: Long? = null,
)
