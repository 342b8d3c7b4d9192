/*
 * Holds one promo card under edit and turns the editor's events into new copies of it. The card
 * starts from the launching link's query through cardFromUri, or as the empty card. onEvent
 * handles the preview, clearing and the two actions that leave the screen, and passes every other
 * event to edit. One-off effects go out on sideEffect for a collector such as SideEffectCollector
 * to carry out. extras and adbCommand write a card as key-value pairs and as an ADB command that
 * opens the editor with them, and cardFromUri reads those same keys back.
 */
package no.fenrivex.mypage.contentcardpreview

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import no.fenrivex.promotions.contentcard.BackgroundColor
import no.fenrivex.promotions.contentcard.ButtonOrientation
import no.fenrivex.promotions.contentcard.CardLocation
import no.fenrivex.promotions.contentcard.CardStyle
import no.fenrivex.promotions.contentcard.ContentAlignment
import no.fenrivex.promotions.contentcard.ContentCard
import no.fenrivex.promotions.contentcard.ContentCardButton
import no.fenrivex.promotions.contentcard.Presentation

/**
 * The promo-card editor: edits one card, seeded from the query of the [uri] that started the app
 * (the ADB command's link), whose keys are the card's key-value extras.
 */
class ContentCardEditorViewModel(uri: Uri?) : ViewModel() {

    /**
     * No link gives the empty card, and so does a link with no query, because cardFromUri returns
     * null in that case.
     */
    private val _uiState = MutableStateFlow(ContentCardUiState(uri?.let(::cardFromUri) ?: ContentCardUiState.EMPTY_CARD))
    val uiState: StateFlow<ContentCardUiState> = _uiState.asStateFlow()

    /**
     * A buffer of one lets emit return while the collector is still busy with an earlier effect;
     * with no collector at all, the shared flow drops the value.
     */
    private val _sideEffect = MutableSharedFlow<ContentCardSideEffect>(extraBufferCapacity = 1)
    val sideEffect: SharedFlow<ContentCardSideEffect> = _sideEffect.asSharedFlow()

    /**
     * Emits in viewModelScope, so callers need not suspend; when the buffer is full, only the
     * launched coroutine waits.
     */
    fun triggerSideEffect(sideEffect: ContentCardSideEffect) {
        viewModelScope.launch { _sideEffect.emit(sideEffect) }
    }

    /**
     * Events that do not change the card are matched first; every other event goes to edit, which
     * returns the card unchanged for an event it does not handle.
     */
    fun onEvent(event: ContentCardEvent) {
        when (event) {
            is ContentCardEvent.TogglePreview -> _uiState.update { it.copy(showPreview = event.show) }
            // Only the card is reset; showPreview keeps its value.
            ContentCardEvent.ClearAll -> _uiState.update { it.copy(contentCard = ContentCardUiState.EMPTY_CARD) }
            // The command is built from the card as it is at the moment of the click.
            ContentCardEvent.CopyAdbCommand -> triggerSideEffect(ContentCardSideEffect.CopyToClipboard(adbCommand(_uiState.value.contentCard)))
            // The app's card repository takes only the marketing SDK's cards, which the editor can't make.
            ContentCardEvent.ShowCardInApp -> triggerSideEffect(ContentCardSideEffect.ShowMessage("Cards are shown in the app as the marketing SDK delivers them"))
            else -> _uiState.update { it.copy(contentCard = edit(it.contentCard, event)) }
        }
    }

    /**
     * Each field event copies the card with that one field replaced.
     */
    private fun edit(card: ContentCard, event: ContentCardEvent): ContentCard = when (event) {
        is ContentCardEvent.UpdateTitle -> card.copy(title = event.title)
        is ContentCardEvent.UpdateMessage -> card.copy(message = event.message)
        is ContentCardEvent.UpdateImageUrl -> card.copy(imageUrl = event.imageUrl)
        is ContentCardEvent.UpdateImageContentDescription -> card.copy(imageContentDescription = event.description)
        // Adding replaces any existing primary button with one whose text and link are empty.
        ContentCardEvent.AddEmptyPrimaryButton -> card.copy(primaryButton = ContentCardButton("", ""))
        // Once the button is removed, text and link updates leave the card without a button,
        // because they copy the button through ?. and so do nothing on null.
        ContentCardEvent.RemovePrimaryButton -> card.copy(primaryButton = null)
        is ContentCardEvent.UpdatePrimaryButtonText -> card.copy(primaryButton = card.primaryButton?.copy(text = event.text))
        is ContentCardEvent.UpdatePrimaryButtonLink -> card.copy(primaryButton = card.primaryButton?.copy(link = event.link))
        // The borderless button follows the same rules as the primary one.
        ContentCardEvent.AddEmptyBorderlessButton -> card.copy(borderlessButton = ContentCardButton("", ""))
        ContentCardEvent.RemoveBorderlessButton -> card.copy(borderlessButton = null)
        is ContentCardEvent.UpdateBorderlessButtonText -> card.copy(borderlessButton = card.borderlessButton?.copy(text = event.text))
        is ContentCardEvent.UpdateBorderlessButtonLink -> card.copy(borderlessButton = card.borderlessButton?.copy(link = event.link))
        is ContentCardEvent.UpdateCardStyle -> card.copy(cardStyle = event.cardStyle)
        is ContentCardEvent.UpdateButtonOrientation -> card.copy(buttonOrientation = event.buttonOrientation)
        is ContentCardEvent.UpdateContentAlignment -> card.copy(contentAlignment = event.contentAlignment)
        is ContentCardEvent.UpdateBackgroundColor -> card.copy(backgroundColor = event.backgroundColor)
        is ContentCardEvent.UpdateDismissible -> card.copy(dismissible = event.dismissible)
        is ContentCardEvent.UpdatePresentation -> card.copy(presentation = event.presentation)
        is ContentCardEvent.UpdateCardLocation -> card.copy(cardLocation = event.cardLocation)
        is ContentCardEvent.UpdateCardLink -> card.copy(cardLink = event.cardLink)
        is ContentCardEvent.UpdateSearchResultIndex -> card.copy(searchResultIndex = event.searchResultIndex)
        is ContentCardEvent.UpdateCardId -> card.copy(cardId = event.cardId)
        else -> card
    }

    /**
     * Kept static so SideEffectCollector can write a card's extras without a view model instance.
     */
    companion object {
        /**
         * The link the ADB command opens; its query carries the card's extras.
         */
        const val EDITOR_LINK = "app://my-page/content-card-editor"

        /** The card's fields under the keys of its key-value extras; empty ones are left out. */
        fun extras(card: ContentCard): Map<String, String> = listOfNotNull(
            "cardId" to card.cardId,
            "title" to card.title,
            "message" to card.message,
            card.imageUrl?.let { "imageUrl" to it },
            card.imageContentDescription?.let { "imageContentDescription" to it },
            "cardLocation" to card.cardLocation.stringValue,
            "presentation" to card.presentation.stringValue,
            "cardStyle" to card.cardStyle.stringValue,
            card.cardLink?.let { "cardLink" to it },
            "dismissible" to card.dismissible.toString(),
            card.primaryButton?.let { "primaryButtonText" to it.text },
            card.primaryButton?.let { "primaryButtonLink" to it.link },
            card.borderlessButton?.let { "borderlessButtonText" to it.text },
            card.borderlessButton?.let { "borderlessButtonLink" to it.link },
            "buttonOrientation" to card.buttonOrientation.stringValue,
            "backgroundColor" to card.backgroundColor.stringValue,
            "contentAlignment" to card.contentAlignment.stringValue,
            card.searchResultIndex?.let { "searchResultIndex" to it.toString() },
        ).filter { it.second.isNotEmpty() }.toMap()

        /**
         * Puts the card's extras on the editor link as query parameters and wraps the link for
         * `adb shell am start`.
         */
        fun adbCommand(card: ContentCard): String {
            // appendQueryParameter percent-encodes each key and value, so a title of "Hi there"
            // becomes title=Hi%20there; a field whose value is empty, such as a blank title, is
            // left out of the query.
            val link = Uri.parse(EDITOR_LINK).buildUpon().apply { extras(card).forEach { (key, value) -> appendQueryParameter(key, value) } }.build()
            // Uri encoding leaves ' and ! as they are; both are encoded here because the link sits
            // inside single quotes, where a ' would end the quote, and inside the host shell's
            // double quotes, where ! can be expanded.
            val quoted = link.toString().replace("'", "%27").replace("!", "%21")
            // The double quotes keep the link whole on the host shell, and the single quotes keep
            // it whole on the device shell, so the & between parameters is not read as a shell
            // operator.
            return "adb shell am start -a android.intent.action.VIEW -d \"'$quoted'\""
        }

        /**
         * Starts from the empty card, so every missing or unreadable key keeps its default;
         * thirdPartyId is never read and stays as it is on the empty card.
         */
        fun cardFromUri(uri: Uri): ContentCard? {
            // A query that holds none of the keys still gives a card, one equal to the empty card.
            if (uri.query == null) return null
            val empty = ContentCardUiState.EMPTY_CARD
            // Returns the decoded value, or null when the key is absent.
            fun text(key: String) = uri.getQueryParameter(key)
            // Takes the first entry whose string value matches the parameter exactly; a missing or
            // unknown value, such as cardStyle=foo, keeps the default.
            fun <T> pick(key: String, entries: List<T>, value: (T) -> String, default: T) = entries.firstOrNull { value(it) == text(key) } ?: default
            // A button exists only when its text key is present; primaryButtonText=Go alone gives
            // a button with text Go and an empty link.
            fun button(textKey: String, linkKey: String) = text(textKey)?.let { ContentCardButton(it, text(linkKey).orEmpty()) }
            // dismissible is true only for "true" in any letter case, and any other present value
            // gives false; a searchResultIndex that is not a whole number gives null.
            return empty.copy(
                cardId = text("cardId").orEmpty(),
                title = text("title").orEmpty(),
                message = text("message").orEmpty(),
                imageUrl = text("imageUrl"),
                imageContentDescription = text("imageContentDescription"),
                cardLocation = pick("cardLocation", CardLocation.entries, { it.stringValue }, empty.cardLocation),
                presentation = pick("presentation", Presentation.entries, { it.stringValue }, empty.presentation),
                cardStyle = pick("cardStyle", CardStyle.entries, { it.stringValue }, empty.cardStyle),
                cardLink = text("cardLink"),
                dismissible = text("dismissible")?.toBoolean() ?: empty.dismissible,
                primaryButton = button("primaryButtonText", "primaryButtonLink"),
                borderlessButton = button("borderlessButtonText", "borderlessButtonLink"),
                buttonOrientation = pick("buttonOrientation", ButtonOrientation.entries, { it.stringValue }, empty.buttonOrientation),
                backgroundColor = pick("backgroundColor", BackgroundColor.entries, { it.stringValue }, empty.backgroundColor),
                contentAlignment = pick("contentAlignment", ContentAlignment.entries, { it.stringValue }, empty.contentAlignment),
                searchResultIndex = text("searchResultIndex")?.toIntOrNull(),
            )
        }
    }
}
