package no.fenrivex.promotions.contentcard.braze

import com.braze.models.cards.Card
import com.braze.models.cards.ShortNewsCard
import com.braze.models.cards.TextAnnouncementCard
import no.fenrivex.promotions.contentcard.BackgroundColor
import no.fenrivex.promotions.contentcard.ButtonOrientation
import no.fenrivex.promotions.contentcard.CardLocation
import no.fenrivex.promotions.contentcard.CardStyle
import no.fenrivex.promotions.contentcard.ContentAlignment
import no.fenrivex.promotions.contentcard.ContentCard
import no.fenrivex.promotions.contentcard.ContentCardButton
import no.fenrivex.promotions.contentcard.Presentation

/**
 * Helper functions for decoding and extracting key-value extras from Braze cards.
 */

private const val CARD_STYLE_KEY = "cardStyle"
/**
 * These strings must equal the key-value extra keys set on the card, because a key that does not
 * match reads as missing.
 */
private const val CARD_PRESENTATION_KEY = "presentation"
private const val CARD_LINK_KEY = "cardLink"

private const val CARD_ID_KEY = "cardId"
private const val CARD_LOCATION_KEY = "cardLocation"

private const val PRIMARY_BUTTON_TEXT_KEY = "primaryButtonText"
private const val PRIMARY_BUTTON_LINK_KEY = "primaryButtonLink"

private const val BORDERLESS_BUTTON_TEXT_KEY = "borderlessButtonText"
private const val BORDERLESS_BUTTON_LINK_KEY = "borderlessButtonLink"

private const val BUTTON_ORIENTATION_KEY = "buttonOrientation"

/**
 * Holds any ContentAlignment value, not only center, since every entry is matched against it
 * below.
 */
private const val CENTER_ALIGN_CONTENT_KEY = "contentAlignment"

private const val CARD_BACKGROUND_COLOR_KEY = "backgroundColor"

private const val SEARCH_RESULT_INDEX_KEY = "searchResultIndex"

/**
 * Extracts the primary button from Braze card extras if both text and link are present.
 */
private fun Card.getPrimaryButton(): ContentCardButton? {
    // A button needs both its text and its link. If only one of the two is present, no button is
    // produced.
    val primaryButtonText = this.extras[PRIMARY_BUTTON_TEXT_KEY] as String?
    val primaryButtonLink = this.extras[PRIMARY_BUTTON_LINK_KEY] as String?
    return if (primaryButtonText != null && primaryButtonLink != null)
        ContentCardButton(
            text = primaryButtonText,
            link = primaryButtonLink
        )
    else null
}

/**
 * Extracts the borderless button from Braze card extras if both text and link are present.
 */
private fun Card.getBorderlessButton(): ContentCardButton? {
    val buttonText = this.extras[BORDERLESS_BUTTON_TEXT_KEY] as String?
    val buttonLink = this.extras[BORDERLESS_BUTTON_LINK_KEY] as String?
    return if (buttonText != null && buttonLink != null)
        ContentCardButton(
            text = buttonText,
            link = buttonLink
        )
    else null
}

/**
 * Validates that required extras exist on the card.
 */
private fun Card.validateExtras() = this.extras[CARD_ID_KEY] != null

/**
 * Decodes the [CardLocation] from Braze extras. Returns `null` if invalid.
 */
private fun Card.decodeLocation(): CardLocation? {
    val cardLocation = this.extras[CARD_LOCATION_KEY] as String?

    return when {
        // A missing or unrecognised location returns null, and the caller then drops the whole
        // card.
        cardLocation == CardLocation.FRONTPAGE.stringValue -> CardLocation.FRONTPAGE
        cardLocation == CardLocation.TORGET_FRONTPAGE.stringValue -> CardLocation.TORGET_FRONTPAGE
        cardLocation == CardLocation.SEARCH.stringValue -> CardLocation.SEARCH
        else -> null
    }
}

/**
 * Retrieves the [CardStyle] from the card's extras. Defaults to [CardStyle.DEFAULT].
 */
private fun Card.getCardStyle() : CardStyle {
    // Matching is exact against stringValue. A missing key or an unknown value falls back to the
    // default instead of failing.
    val style = this.extras[CARD_STYLE_KEY] as String?
    return CardStyle.entries.firstOrNull { it.stringValue == style }
        ?: CardStyle.DEFAULT
}

/**
 * Retrieves the [Presentation] from the card's extras. Defaults to [Presentation.DEFAULT].
 */
private fun Card.getPresentation() : Presentation {
    val presentation = this.extras[CARD_PRESENTATION_KEY] as String?
    return Presentation.entries.firstOrNull { it.stringValue == presentation }
        ?: Presentation.DEFAULT
}

/**
 * Retrieves the [ButtonOrientation] from the card's extras. Anything other than
 * [ButtonOrientation.HORIZONTAL] yields [ButtonOrientation.VERTICAL].
 */
private fun Card.getButtonOrientation(): ButtonOrientation {
    // The explicit VERTICAL branch gives the same result as else, so a missing key also yields
    // VERTICAL.
    return when (this.extras[BUTTON_ORIENTATION_KEY] as String?) {
        ButtonOrientation.HORIZONTAL.stringValue -> ButtonOrientation.HORIZONTAL
        ButtonOrientation.VERTICAL.stringValue -> ButtonOrientation.VERTICAL
        else -> ButtonOrientation.VERTICAL
    }
}

/**
 * Retrieves the [ContentAlignment] from the card's extras. Defaults to [ContentAlignment.LEFT].
 */
private fun Card.getContentAlignment() : ContentAlignment {
    val contentAlignment = this.extras[CENTER_ALIGN_CONTENT_KEY] as String?
    return ContentAlignment.entries.firstOrNull { it.stringValue == contentAlignment }
        ?: ContentAlignment.LEFT
}

/**
 * Retrieves the [BackgroundColor] from the card's extras. Defaults to [BackgroundColor.ELEVATED].
 */
private fun Card.getBackgroundColor() : BackgroundColor {
    val backgroundColor = this.extras[CARD_BACKGROUND_COLOR_KEY] as String?
    return BackgroundColor.entries.firstOrNull { it.stringValue == backgroundColor }
        ?: BackgroundColor.ELEVATED
}

/**
 * Retrieves the search result index from the card's extras, or null if missing, unparsable or negative.
 */
private fun Card.getSearchResultIndex() : Int? {
    // For example, "3" gives 3, while "-1", "abc" or a missing key give null.
    val searchResultIndex = this.extras[SEARCH_RESULT_INDEX_KEY] as String?
    return searchResultIndex?.toIntOrNull()?.let { intValue ->
        intValue.takeIf { it >=0 }
    }
}

/**
 * Converts a [ShortNewsCard] to the app's [ContentCard], or returns null if extras, location or title are invalid.
 */
internal fun ShortNewsCard.toFinnContentCard(): ContentCard? {
    // This check must run before the non-null cast of cardId below. Without it, a card with no
    // cardId would throw instead of returning null.
    if (!this.validateExtras()) return null

    // A card with no valid location or no title is skipped entirely rather than shown with
    // defaults.
    val location = this.decodeLocation() ?: return null
    val title = this.title ?: return null

    // Every other field is optional or falls back to a default, so only cardId, location and title
    // can reject the card.
    return ContentCard(
        cardId = this.extras[CARD_ID_KEY] as String,
        thirdPartyId = this.id,
        title = title,
        message = this.description,
        imageUrl = this.imageUrl,
        cardLocation = location,
        presentation = this.getPresentation(),
        cardStyle = this.getCardStyle(),
        cardLink = this.extras[CARD_LINK_KEY] as String?,
        dismissible = this.isDismissibleByUser,
        primaryButton = this.getPrimaryButton(),
        borderlessButton = this.getBorderlessButton(),
        buttonOrientation = this.getButtonOrientation(),
        backgroundColor = this.getBackgroundColor(),
        contentAlignment = this.getContentAlignment(),
        searchResultIndex = this.getSearchResultIndex()
    )
}

/**
 * Converts a [TextAnnouncementCard] to the app's [ContentCard], or returns null if extras, location or title are invalid.
 */
 internal fun TextAnnouncementCard.toFinnContentCard(): ContentCard? {
    if (!this.validateExtras()) return null

    val location = this.decodeLocation() ?: return null
    val title = this.title ?: return null

    // This mapping mirrors the ShortNewsCard one, except that imageUrl is always null for text
    // announcements.
    return ContentCard(
        cardId = this.extras[CARD_ID_KEY] as String,
        thirdPartyId = this.id,
        title = title,
        message = this.description,
        imageUrl = null,
        cardLocation = location,
        presentation = this.getPresentation(),
        cardStyle = this.getCardStyle(),
        cardLink = this.extras[CARD_LINK_KEY] as String?,
        dismissible = this.isDismissibleByUser,
        primaryButton = this.getPrimaryButton(),
        borderlessButton = this.getBorderlessButton(),
        buttonOrientation = this.getButtonOrientation(),
        backgroundColor = this.getBackgroundColor(),
        contentAlignment = this.getContentAlignment(),
        searchResultIndex = this.getSearchResultIndex()
    )
}
