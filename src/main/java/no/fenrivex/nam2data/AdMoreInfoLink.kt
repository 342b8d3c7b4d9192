package no.fenrivex.nam2data

/** A link of an ad's section with the text shown for it, such as a viewing's registration. */
data class AdMoreInfoLink(
    val text: String,
    val link: String,
)
