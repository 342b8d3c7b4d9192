package no.fenrivex.bap.repository

/** The buyer's tips the gateway gives for an ad: a heading, its illustration [type] ("cat", "dog") and its paragraphs. */
data class BuyersTips(
    val type: String? = null,
    val heading: String,
    val paragraphs: List<Paragraph>? = null,
) {
    data class Paragraph(
        val title: String,
        val body: String,
        val links: List<Link>? = null,
    )

    data class Link(
        val label: String,
        val url: String,
    )
}
