/*
 * Holds one promotional content card as an immutable value: text, an optional image and link, two
 * optional buttons, and layout settings. @Immutable lets Compose treat equal instances as
 * unchanged.
 */
package no.fenrivex.promotions.contentcard

import androidx.compose.runtime.Immutable

@Immutable
data class ContentCard(
    val cardId: String,
    val thirdPartyId: String,
    val title: String,
    val message: String,
    val imageUrl: String?,
    val imageContentDescription: String? = null,
    val cardLocation: CardLocation,
    val presentation: Presentation,
    val cardStyle: CardStyle,
    val cardLink: String?,
    val dismissible: Boolean,
    val primaryButton: ContentCardButton?,
    val borderlessButton: ContentCardButton?,
    val buttonOrientation: ButtonOrientation,
    val backgroundColor: BackgroundColor,
    val contentAlignment: ContentAlignment,
    val searchResultIndex: Int? = null,
) {
    /**
     * Computed from presentation when each instance is built, so it stays out of equals, hashCode
     * and toString.
     */
    val isModal = presentation == Presentation.MODAL
}
