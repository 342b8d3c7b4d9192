package no.fenrivex.nmpmessaging.data

/**
 * Data class representing information about a link in a message body.
 *
 * @property url The link itself.
 * @property start The start index of the link in the text.
 * @property end The end index of the link in the text.
 * @property type The [LinkType] of the link.
 */
data class LinkInfo(
    val url: String,
    val start: Int,
    val end: Int,
    val type: LinkType
)
