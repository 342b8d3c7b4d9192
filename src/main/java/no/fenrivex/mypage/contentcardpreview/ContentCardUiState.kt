/*
 * Holds the editor's state and the empty card that every new or cleared card starts from.
 */
package no.fenrivex.mypage.contentcardpreview

import no.fenrivex.promotions.contentcard.BackgroundColor
import no.fenrivex.promotions.contentcard.ButtonOrientation
import no.fenrivex.promotions.contentcard.CardLocation
import no.fenrivex.promotions.contentcard.CardStyle
import no.fenrivex.promotions.contentcard.ContentAlignment
import no.fenrivex.promotions.contentcard.ContentCard
import no.fenrivex.promotions.contentcard.Presentation

/** The card being edited, empty at first, and whether its preview shows. */
data class ContentCardUiState(
    val contentCard: ContentCard = EMPTY_CARD,
    val showPreview: Boolean = false,
) {
    companion object {
        /**
         * Every enum field takes its first entry, except presentation and style, which take
         * DEFAULT; the card is dismissible and has no buttons, image or link. cardFromUri,
         * ClearAll and a missing link all start from this card.
         */
        val EMPTY_CARD = ContentCard(
            cardId = "",
            thirdPartyId = "",
            title = "",
            message = "",
            imageUrl = null,
            cardLocation = CardLocation.entries.first(),
            presentation = Presentation.DEFAULT,
            cardStyle = CardStyle.DEFAULT,
            cardLink = null,
            dismissible = true,
            primaryButton = null,
            borderlessButton = null,
            buttonOrientation = ButtonOrientation.entries.first(),
            backgroundColor = BackgroundColor.entries.first(),
            contentAlignment = ContentAlignment.entries.first(),
        )
    }
}
