package no.fenrivex.bapexplore.model

import no.fenrivex.promotions.contentcard.ContentCard

/** A content card of the explore hub, shown while visible. */
data class ContentCardUi(
    val card: ContentCard,
    val visible: Boolean = true,
)

/** Which part of a content card was tapped: the card itself or one of its two buttons. */
enum class ContentCardButtonType { CARD, PRIMARY, BORDERLESS }
