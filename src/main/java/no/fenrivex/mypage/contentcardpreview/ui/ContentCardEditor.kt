/*
 * Builds the screen for composing a content card and previewing it, and holds no state of its own
 * beyond dropdown expansion. Every field reads from uiState.contentCard, and every edit is sent
 * back through onEvent as a ContentCardEvent, so the displayed values change only after the caller
 * produces a new state. Export and download requests skip the event path and go straight to
 * onSideEffect, and sideEffectFlow is handed to SideEffectHandler together with that same
 * callback. The Preview button and the preview's dismissal both go through TogglePreview, and
 * uiState.showPreview decides whether a bottom sheet or a modal is drawn over the form.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FabPosition
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpSwitch
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.mypage.contentcardpreview.ContentCardEvent
import no.fenrivex.mypage.contentcardpreview.ContentCardSideEffect
import no.fenrivex.mypage.contentcardpreview.ContentCardUiState
import no.fenrivex.promotions.contentcard.BackgroundColor
import no.fenrivex.promotions.contentcard.ButtonOrientation
import no.fenrivex.promotions.contentcard.CardLocation
import no.fenrivex.promotions.contentcard.CardStyle
import no.fenrivex.promotions.contentcard.ContentAlignment
import no.fenrivex.promotions.contentcard.ContentCard
import no.fenrivex.promotions.contentcard.ContentCardButton
import no.fenrivex.promotions.contentcard.Presentation
import no.fenrivex.promotions.contentcard.ui.ContentCardComposable
import no.fenrivex.promotions.contentcard.ui.ContentCardModal
import no.fenrivex.ui.components.compose.LabeledOutlinedTextField

/**
 * Stateless editor: the caller owns ContentCardUiState and must feed each resulting state back in,
 * or typing into a field will appear to do nothing.
 */
@Composable
fun ContentCardEditor(
    uiState: ContentCardUiState,
    sideEffectFlow: SharedFlow<ContentCardSideEffect>,
    onEvent: (ContentCardEvent) -> Unit,
    onSideEffect: (ContentCardSideEffect) -> Unit,
) {
    // Read once per composition; every lambda below captures this snapshot, so a click sends the
    // card as it was when this composition ran.
    val contentCard = uiState.contentCard
    val context = LocalContext.current
    // Called on every composition with the flow and the side-effect callback; what it collects and
    // when it runs is decided inside SideEffectHandler.
    SideEffectHandler(sideEffectFlow, onSideEffect)
    Scaffold(
        topBar = {
            WarpTopAppBar(
                title = "Content Card Editor",
                navigationIcon = {
                    IconButton(onClick = { context.getNavigator().goBack(context) }) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Back",
                        )
                    }
                },
            )
        },
        floatingActionButton = {
            PreviewButton {
                // Only requests the preview; it becomes visible when the caller returns a state
                // with showPreview set to true.
                onEvent(ContentCardEvent.TogglePreview(true))
            }
        },
        floatingActionButtonPosition = FabPosition.EndOverlay,
        containerColor = WarpTheme.colors.background.default,
    ) { paddingValues ->
        if (uiState.showPreview) {
            // The card's current presentation picks the preview form, so switching "Presentation
            // mode" while the preview is open swaps the sheet for the modal on the next
            // composition.
            when (contentCard.presentation) {
                // The bottom sheet is the preview for DEFAULT; dismissing it reports
                // TogglePreview(false) so showPreview is cleared in state.
                Presentation.DEFAULT -> BottomSheetPreview(contentCard) {
                    onEvent(ContentCardEvent.TogglePreview(false))
                }

                // In the modal preview the card's buttons and body do nothing, and only dismissal
                // is passed on, turning the preview off.
                Presentation.MODAL ->
                    ContentCardModal(
                        contentCard = contentCard,
                        onPrimaryClicked = { },
                        onBorderlessClicked = { },
                        onCardClicked = { },
                        onDismiss = { onEvent(ContentCardEvent.TogglePreview(false)) },
                    )
            }
        }
        // The preview above is emitted before this Box in the same content slot, while the form
        // stays composed underneath it.
        Box(modifier = Modifier.padding(paddingValues)) {
            // The bottom padding uses space12 against space2 on the sides, leaving extra room
            // after the last control at the end of the scroll, where the end-overlay Preview
            // button sits.
            Column(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(
                            start = WarpTheme.dimensions.space2,
                            end = WarpTheme.dimensions.space2,
                            bottom = WarpTheme.dimensions.space12,
                        ),
                verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
                horizontalAlignment = Alignment.Start,
            ) {
                // "Clear all" sends a single ClearAll event; how far the card is reset is decided
                // by whoever handles the event.
                EditorHeader {
                    onEvent(ContentCardEvent.ClearAll)
                }
                WarpTextField(
                    value = contentCard.title,
                    onValueChange = {
                        onEvent(ContentCardEvent.UpdateTitle(it))
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = "Title",
                )
                WarpTextField(
                    value = contentCard.message,
                    onValueChange = {
                        onEvent(ContentCardEvent.UpdateMessage(it))
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = "Message",
                )
                // A null image URL is shown as an empty field, and the raw text, including an
                // empty string after clearing, is sent with the update event.
                WarpTextField(
                    value = contentCard.imageUrl ?: "",
                    onValueChange = {
                        onEvent(ContentCardEvent.UpdateImageUrl(it))
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = "Image URL",
                )
                WarpTextField(
                    value = contentCard.imageContentDescription ?: "",
                    onValueChange = {
                        onEvent(ContentCardEvent.UpdateImageContentDescription(it))
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = "Image Content Description",
                )
                // endregion

                // region Buttons
                HorizontalDivider()
                // The switch is on exactly when a primary button exists; turning it on adds an
                // empty button and turning it off removes it, and the fields below appear only
                // when the button is non-null.
                CheckboxProperty("Primary button", contentCard.primaryButton != null) {
                    if (!it) {
                        onEvent(ContentCardEvent.RemovePrimaryButton)
                    } else {
                        onEvent(ContentCardEvent.AddEmptyPrimaryButton)
                    }
                }

                // Arguments are positional: label, current button, text handler, then link
                // handler; swapping the two lambdas would route text edits into the link.
                ButtonEditor(
                    "Primary button",
                    contentCard.primaryButton,
                    { onEvent(ContentCardEvent.UpdatePrimaryButtonText(it)) },
                    { onEvent(ContentCardEvent.UpdatePrimaryButtonLink(it)) },
                )
                HorizontalDivider()
                // Same add/remove switch pattern as the primary button, keyed on borderlessButton
                // being non-null.
                CheckboxProperty("Borderless button", contentCard.borderlessButton != null) {
                    if (!it) {
                        onEvent(ContentCardEvent.RemoveBorderlessButton)
                    } else {
                        onEvent(ContentCardEvent.AddEmptyBorderlessButton)
                    }
                }
                ButtonEditor(
                    "Borderless button",
                    contentCard.borderlessButton,
                    { onEvent(ContentCardEvent.UpdateBorderlessButtonText(it)) },
                    { onEvent(ContentCardEvent.UpdateBorderlessButtonLink(it)) },
                )
                // endregion

                // region Styling
                WarpText(
                    "Styling",
                    style = WarpTextStyle.Title1,
                )
                // The dropdown shows the enum's stringValue and maps each label back to its entry,
                // so the event receives the enum itself, not the string.
                EnumDropdownMenu(
                    label = "Card style *",
                    selectedValue = contentCard.cardStyle.stringValue,
                    entries = CardStyle.entries.associateBy { it.stringValue },
                    onValueSelected = { onEvent(ContentCardEvent.UpdateCardStyle(it)) },
                )
                EnumDropdownMenu(
                    label = "Button orientation",
                    selectedValue = contentCard.buttonOrientation.stringValue,
                    entries = ButtonOrientation.entries.associateBy { it.stringValue },
                    onValueSelected = { onEvent(ContentCardEvent.UpdateButtonOrientation(it)) },
                )

                EnumDropdownMenu(
                    label = "Content alignment",
                    selectedValue = contentCard.contentAlignment.stringValue,
                    entries = ContentAlignment.entries.associateBy { it.stringValue },
                    onValueSelected = { onEvent(ContentCardEvent.UpdateContentAlignment(it)) },
                )
                EnumDropdownMenu(
                    label = "Background color",
                    selectedValue = contentCard.backgroundColor.stringValue,
                    entries = BackgroundColor.entries.associateBy { it.stringValue },
                    onValueSelected = { onEvent(ContentCardEvent.UpdateBackgroundColor(it)) },
                )
                // endregion

                // region Behavior
                WarpText("Behaviour", style = WarpTextStyle.Title1)
                // Unlike the button switches, this one sends the new Boolean straight through as
                // the dismissible value.
                CheckboxProperty("Dismissible", contentCard.dismissible) {
                    onEvent(ContentCardEvent.UpdateDismissible(it))
                }

                EnumDropdownMenu(
                    label = "Presentation mode",
                    selectedValue = contentCard.presentation.stringValue,
                    entries = Presentation.entries.associateBy { it.stringValue },
                    onValueSelected = { onEvent(ContentCardEvent.UpdatePresentation(it)) },
                )
                EnumDropdownMenu(
                    label = "Card location *",
                    selectedValue = contentCard.cardLocation.stringValue,
                    entries = CardLocation.entries.associateBy { it.stringValue },
                    onValueSelected = { onEvent(ContentCardEvent.UpdateCardLocation(it)) },
                )
                // endregion

                // region Other
                WarpText("Other", style = WarpTextStyle.Title1)
                WarpTextField(
                    value = contentCard.cardLink ?: "",
                    onValueChange = {
                        onEvent(ContentCardEvent.UpdateCardLink(it))
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = "Card link",
                )
                // Text becomes Int with toIntOrNull, so "", "-" or "12a" send null and the field
                // then shows empty, while "07" sends 7 and is shown again as "7".
                WarpTextField(
                    value = contentCard.searchResultIndex?.toString() ?: "",
                    onValueChange = {
                        onEvent(ContentCardEvent.UpdateSearchResultIndex(it.toIntOrNull()))
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = "Search result index",
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )
                // The card ID is passed through as typed, with no trimming or checks here.
                WarpTextField(
                    value = contentCard.cardId,
                    onValueChange = {
                        onEvent(ContentCardEvent.UpdateCardId(it))
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = "* Card ID",
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Both export buttons use onSideEffect directly with the card snapshot
                    // captured in this composition; sideEffectFlow is not involved.
                    WarpButton(
                        modifier = Modifier.weight(1f),
                        text = "Export to mail",
                        onClick = { onSideEffect(ContentCardSideEffect.SendContentCardEmail(contentCard)) },
                        style = WarpButtonStyle.Secondary,
                    )
                    WarpButton(
                        modifier = Modifier.weight(1f),
                        text = "Download",
                        onClick = { onSideEffect(ContentCardSideEffect.DownloadContentCard(contentCard)) },
                        style = WarpButtonStyle.Secondary,
                    )
                }
                // Unlike the local preview, this only sends ShowCardInApp; what it shows in the
                // app happens outside this screen.
                WarpButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = "Preview card in app",
                    onClick = {
                        onEvent(ContentCardEvent.ShowCardInApp)
                    },
                    style = WarpButtonStyle.Secondary,
                )
                HorizontalDivider()
                WarpText("ADB Command", style = WarpTextStyle.Title1)
                WarpText(
                    "Copy the ADB command to quickly open this content card configuration from your terminal. " +
                        "When opened via ADB, the card will automatically be published and ready to preview at the configured location.",
                    color = WarpTheme.colors.text.subtle,
                    style = WarpTextStyle.Body,
                )
                WarpText(
                    "Tip: Values are URL-encoded (spaces become +, special characters become %XX). " +
                        "You can manually edit the command - just remember to URL-encode special characters.",
                    color = WarpTheme.colors.text.subtle,
                    style = WarpTextStyle.Caption,
                )
                // The command text is not built here; CopyAdbCommand leaves building and copying
                // it to the event handler, and the URL-encoding note above describes that output.
                WarpButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = "Copy ADB command",
                    onClick = {
                        onEvent(ContentCardEvent.CopyAdbCommand)
                    },
                    style = WarpButtonStyle.Secondary,
                )
                // endregion
            }
        }
    }
}

/**
 * Despite its name this draws a switch, and it keeps no state: the caller's checked value decides
 * what is shown, and each toggle reports the new value.
 */
@Composable
private fun CheckboxProperty(
    label: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WarpSwitch(
            checked = checked,
            onCheckedChange = onCheckedChange,
        )
        WarpText(
            text = label,
        )
    }
}

/**
 * Header row for the content section, with the title pushed to the start and the clear button to
 * the end by SpaceBetween.
 */
@Composable
private fun EditorHeader(onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        WarpText("Content", style = WarpTextStyle.Title1)
        WarpButton("Clear all", onClick, style = WarpButtonStyle.Secondary)
    }
}

/**
 * Read-only dropdown over a map from display label to enum entry. The map's iteration order is the
 * order of the menu items, and with associateBy that is the enum's declaration order; if two
 * entries ever shared a stringValue, only the later one would remain and the earlier one could not
 * be chosen. The handler is noinline because it is captured inside each item's onClick lambda
 * instead of being called at once.
 */
@Composable
private inline fun <reified T : Enum<T>> EnumDropdownMenu(
    label: String,
    selectedValue: String,
    entries: Map<String, T>,
    noinline onValueSelected: (T) -> Unit,
) {
    // Expansion is local UI state remembered per call site, so each dropdown opens and closes on
    // its own and resets when it leaves composition.
    var expanded by remember { mutableStateOf(false) }

    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = it },
    ) {
        // menuAnchor ties the field to the menu's position and opening; readOnly with a no-op
        // onValueChange means the value can change only by picking an item.
        LabeledOutlinedTextField(
            modifier = Modifier.menuAnchor().fillMaxWidth(),
            value = selectedValue,
            label = label,
            readOnly = true,
            isError = false,
            onValueChange = { },
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(
                    expanded = expanded,
                )
            },
        )
        // exposedDropdownSize(true) makes the menu as wide as the anchor field.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = {
                expanded = false
            },
            modifier =
                Modifier
                    .exposedDropdownSize(true)
                    .background(WarpTheme.colors.background.default),
        ) {
            // Picking an item reports the enum value and closes the menu; the shown label updates
            // only when the caller passes back a new selectedValue.
            entries.forEach { (key, value) ->
                DropdownMenuItem(
                    text = { WarpText(key) },
                    onClick = {
                        onValueSelected(value)
                        expanded = false
                    },
                )
            }
        }
    }
}

/**
 * Floating preview trigger, drawn with a medium shadow in the small rounded shape.
 */
@Composable
fun PreviewButton(onClick: () -> Unit) {
    WarpButton(
        text = "Preview",
        onClick = onClick,
        modifier =
            Modifier.shadow(
                elevation = WarpTheme.dimensions.shadowMedium,
                shape = WarpTheme.shapes.roundedSmall,
            ),
    )
}

/**
 * Shows the card as it would look inline, inside a modal sheet; it is composed only while
 * showPreview is true, so the sheet state is recreated for each preview.
 */
@Composable
private fun BottomSheetPreview(
    card: ContentCard,
    onDismiss: () -> Unit,
) {
    // Remembered for as long as this preview stays composed.
    val sheetState = rememberModalBottomSheetState()

    // Both a swipe or scrim dismissal of the sheet and the card's own dismiss action end in the
    // same onDismiss, so either closes the preview through state.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape =
            RoundedCornerShape(
                topStart = WarpTheme.dimensions.borderRadius3,
                topEnd = WarpTheme.dimensions.borderRadius3,
            ),
        containerColor = WarpTheme.colors.background.default,
    ) {
        Box(contentAlignment = Alignment.TopStart) {
            // Card clicks and button clicks are no-ops in the preview; the large bottom padding
            // keeps the card off the sheet's lower edge.
            ContentCardComposable(
                modifier =
                    Modifier.padding(
                        start = WarpTheme.dimensions.space2,
                        top = WarpTheme.dimensions.space2,
                        end = WarpTheme.dimensions.space2,
                        bottom = WarpTheme.dimensions.space8,
                    ),
                onCardClicked = {},
                onPrimaryClicked = {},
                onBorderlessClicked = {},
                onDismiss = { onDismiss() },
                contentCard = card,
            )
        }
    }
}

/**
 * Draws nothing when the button is null, which is why the switches above decide whether these
 * fields exist; labels are built from the given label, e.g. "Primary button text".
 */
@Composable
private fun ButtonEditor(
    label: String,
    button: ContentCardButton?,
    onTextChange: (String) -> Unit,
    onLinkChange: (String) -> Unit,
) {
    if (button != null) {
        WarpTextField(
            value = button.text,
            onValueChange = { onTextChange(it) },
            modifier = Modifier.fillMaxWidth(),
            label = "$label text",
        )
        WarpTextField(
            value = button.link,
            onValueChange = { onLinkChange(it) },
            modifier = Modifier.fillMaxWidth(),
            label = "$label link",
        )
    }
}

/**
 * Studio preview with a default state, no-op callbacks and a shared flow that nothing emits to.
 */
@Preview(showBackground = true)
@Composable
fun ContentCardEditorPreview() {
    NMPTheme {
        ContentCardEditor(
            uiState = ContentCardUiState(),
            onEvent = {},
            onSideEffect = {},
            sideEffectFlow = MutableSharedFlow(),
        )
    }
}
