package no.fenrivex.adlinks

/** A link an ad page offers (safety advice, useful links, report the ad): [isExternal] opens in a browser. */
data class AdLink(
    val identifier: String,
    val uri: String,
    val isExternal: Boolean,
    val title: String,
)
