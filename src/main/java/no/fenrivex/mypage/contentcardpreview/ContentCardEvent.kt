/*
 * Lists every request the promo-card editor sends to ContentCardEditorViewModel.onEvent: toggling
 * the preview, clearing, one update per card field, adding and removing the two buttons, and the
 * two actions that leave the screen. Each field event carries the whole new value and replaces
 * exactly one field.
 */
package no.fenrivex.mypage.contentcardpreview

import no.fenrivex.promotions.contentcard.BackgroundColor
import no.fenrivex.promotions.contentcard.ButtonOrientation
import no.fenrivex.promotions.contentcard.CardLocation
import no.fenrivex.promotions.contentcard.CardStyle
import no.fenrivex.promotions.contentcard.ContentAlignment
import no.fenrivex.promotions.contentcard.Presentation

/** What the promo-card editor asks of its view model. */
sealed interface ContentCardEvent {
    data class TogglePreview(val show: Boolean) : ContentCardEvent
    data object ClearAll : ContentCardEvent
    data class UpdateTitle(val title: String) : ContentCardEvent
    data class UpdateMessage(val message: String) : ContentCardEvent
    /**
     * Any string is kept, including an empty one, which extras then leaves out.
     */
    data class UpdateImageUrl(val imageUrl: String) : ContentCardEvent
    data class UpdateImageContentDescription(val description: String) : ContentCardEvent
    data object AddEmptyPrimaryButton : ContentCardEvent
    data object RemovePrimaryButton : ContentCardEvent
    /**
     * Changes the card only after AddEmptyPrimaryButton has put a button on it.
     */
    data class UpdatePrimaryButtonText(val text: String) : ContentCardEvent
    data class UpdatePrimaryButtonLink(val link: String) : ContentCardEvent
    data object AddEmptyBorderlessButton : ContentCardEvent
    data object RemoveBorderlessButton : ContentCardEvent
    /**
     * Changes the card only after AddEmptyBorderlessButton has put a button on it.
     */
    data class UpdateBorderlessButtonText(val text: String) : ContentCardEvent
    data class UpdateBorderlessButtonLink(val link: String) : ContentCardEvent
    data class UpdateCardStyle(val cardStyle: CardStyle) : ContentCardEvent
    data class UpdateButtonOrientation(val buttonOrientation: ButtonOrientation) : ContentCardEvent
    data class UpdateContentAlignment(val contentAlignment: ContentAlignment) : ContentCardEvent
    data class UpdateBackgroundColor(val backgroundColor: BackgroundColor) : ContentCardEvent
    data class UpdateDismissible(val dismissible: Boolean) : ContentCardEvent
    data class UpdatePresentation(val presentation: Presentation) : ContentCardEvent
    data class UpdateCardLocation(val cardLocation: CardLocation) : ContentCardEvent
    data class UpdateCardLink(val cardLink: String) : ContentCardEvent
    /**
     * A null index clears the field, so extras writes no searchResultIndex.
     */
    data class UpdateSearchResultIndex(val searchResultIndex: Int?) : ContentCardEvent
    data class UpdateCardId(val cardId: String) : ContentCardEvent
    /**
     * Answered only with a message; the card is not put into the app.
     */
    data object ShowCardInApp : ContentCardEvent
    /**
     * Answered by putting the ADB command for the current card on the clipboard.
     */
    data object CopyAdbCommand : ContentCardEvent
}
