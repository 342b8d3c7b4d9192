/*
 * Supplies sample content card states and two Compose preview functions that render a content card
 * inside a list and as a dialog, both under the app theme. One private ContentCard holds all the
 * sample data. The two internal states wrap it and differ only in presentation. Each preview
 * passes one of these states with no-op callbacks. Eight stacked @Preview annotations on each
 * function make the IDE render every combination of mobile or tablet device, font scale 1 or 2,
 * and light or dark UI mode.
 */
package com.oblera.nmp.frontpage.ui.components.contentcards

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.promotions.contentcard.BackgroundColor
import no.fenrivex.promotions.contentcard.ButtonOrientation
import no.fenrivex.promotions.contentcard.CardLocation
import no.fenrivex.promotions.contentcard.CardStyle
import no.fenrivex.promotions.contentcard.ContentAlignment
import no.fenrivex.promotions.contentcard.ContentCard
import no.fenrivex.promotions.contentcard.ContentCardButton
import no.fenrivex.promotions.contentcard.Presentation
import no.fenrivex.promotions.contentcard.repository.ContentCardState

/**
 * Shared sample card with every field filled, including both buttons, a vertical button layout and
 * centered content, so the previews show the fullest layout. The body repeats one phrase six times
 * to give a long text. The button1 label ends in (Primary) and the button2 label ends in
 * (Borderless).
 */
private val contentCardModal = ContentCard(
    id = "CardId",
    thirdPartyCampaignId = "ThirdPartyId",
    headline = "Work work",
    body = "Part time job?Part time job?Part time job?Part time job?Part time job?Part time job?",
    image = "test",
    toriSource = null,
    cardLocation = CardLocation.FRONTPAGE,
    presentation = Presentation.MODAL,
    cardStyle = CardStyle.DEFAULT,
    experiment = "https://www.marketplace.example",
    imageRequired = true,
    button1 = ContentCardButton(
        "Se ledige deltidsjobber(Primary)",
        "https://www.marketplace.example",
    ),
    button2 = ContentCardButton(
        "Se ledige deltidsjobber(Borderless)",
        "https://www.marketplace.example",
    ),
    buttonOrientation = ButtonOrientation.VERTICAL,
    backgroundColor = BackgroundColor.SUBTLE,
    contentAlignment = ContentAlignment.CENTER,
)

/**
 * The same card is copied with presentation switched to DEFAULT, so the list preview shows the
 * same content as the modal one. It is internal so other code in the module can reuse it.
 */
internal val contentCardInListState =
    ContentCardState.ShowCard(contentCardModal.copy(presentation = Presentation.DEFAULT))

/**
 * Uses the sample card unchanged, so its presentation stays MODAL.
 */
internal val contentCardModalState = ContentCardState.ShowCard(contentCardModal)

@Composable
@Preview(
    group = "Mobile",
    name = "Font size 1, bright mode",
    device = "id:pixel_4",
    fontScale = 1f,
    showSystemUi = true,
    uiMode = UI_MODE_NIGHT_NO,
    showBackground = false,
)
@Preview(
    group = "Mobile",
    name = "Font size 1, dark mode",
    device = "id:pixel_4",
    fontScale = 1f,
    showSystemUi = true,
    uiMode = UI_MODE_NIGHT_YES,
    showBackground = false,
)
@Preview(
    group = "Mobile",
    name = "Font size 2, bright mode",
    device = "id:pixel_4",
    fontScale = 2f,
    showSystemUi = true,
    uiMode = UI_MODE_NIGHT_NO,
    showBackground = false,
)
@Preview(
    group = "Mobile",
    name = "Font size 2, dark mode",
    device = "id:pixel_4",
    fontScale = 2f,
    showSystemUi = true,
    uiMode = UI_MODE_NIGHT_YES,
    showBackground = false,
)
/**
 * Tablet previews use a custom device spec of 1280 by 800 dp at 240 dpi rather than a named device
 * id.
 */
@Preview(
    group = "Tablet",
    name = "Font size 1, bright mode",
    device = "spec:width=1280dp,height=800dp,dpi=240",
    fontScale = 1f,
    showSystemUi = true,
    uiMode = UI_MODE_NIGHT_NO,
    showBackground = false,
)
@Preview(
    group = "Tablet",
    name = "Font size 1, dark mode",
    device = "spec:width=1280dp,height=800dp,dpi=240",
    fontScale = 1f,
    showSystemUi = true,
    uiMode = UI_MODE_NIGHT_YES,
    showBackground = false,
)
@Preview(
    group = "Tablet",
    name = "Font size 2, bright mode",
    device = "spec:width=1280dp,height=800dp,dpi=240",
    fontScale = 2f,
    showSystemUi = true,
    uiMode = UI_MODE_NIGHT_NO,
    showBackground = false,
)
@Preview(
    group = "Tablet",
    name = "Font size 2, dark mode",
    device = "spec:width=1280dp,height=800dp,dpi=240",
    fontScale = 2f,
    showSystemUi = true,
    uiMode = UI_MODE_NIGHT_YES,
    showBackground = false,
)
fun PreviewContentCardInList() {
    NMPTheme {
        // Both click callbacks are no-ops, since a preview only renders. displayDismissIcon is
        // true, so the dismiss icon is shown.
        ContentCardInList(
            uiState = contentCardInListState,
            displayDismissIcon = true,
            onCardClicked = {},
            onButtonClicked = { _, _ -> },
        )
    }
}

/**
 * Uses the same eight device, font scale and UI mode combinations as the list preview, applied to
 * the dialog form of the card.
 */
@Composable
@Preview(
    group = "Mobile",
    name = "Font size 1, bright mode",
    device = "id:pixel_4",
    fontScale = 1f,
    showSystemUi = true,
    uiMode = UI_MODE_NIGHT_NO,
    showBackground = true,
)
@Preview(
    group = "Mobile",
    name = "Font size 1, dark mode",
    device = "id:pixel_4",
    fontScale = 1f,
    showSystemUi = true,
    uiMode = UI_MODE_NIGHT_YES,
    showBackground = false,
)
@Preview(
    group = "Mobile",
    name = "Font size 2, bright mode",
    device = "id:pixel_4",
    fontScale = 2f,
    showSystemUi = true,
    uiMode = UI_MODE_NIGHT_NO,
    showBackground = false,
)
@Preview(
    group = "Mobile",
    name = "Font size 2, dark mode",
    device = "id:pixel_4",
    fontScale = 2f,
    showSystemUi = true,
    uiMode = UI_MODE_NIGHT_YES,
    showBackground = false,
)
@Preview(
    group = "Tablet",
    name = "Font size 1, bright mode",
    device = "spec:width=1280dp,height=800dp,dpi=240",
    fontScale = 1f,
    showSystemUi = true,
    uiMode = UI_MODE_NIGHT_NO,
    showBackground = false,
)
@Preview(
    group = "Tablet",
    name = "Font size 1, dark mode",
    device = "spec:width=1280dp,height=800dp,dpi=240",
    fontScale = 1f,
    showSystemUi = true,
    uiMode = UI_MODE_NIGHT_YES,
    showBackground = false,
)
@Preview(
    group = "Tablet",
    name = "Font size 2, bright mode",
    device = "spec:width=1280dp,height=800dp,dpi=240",
    fontScale = 2f,
    showSystemUi = true,
    uiMode = UI_MODE_NIGHT_NO,
    showBackground = false,
)
@Preview(
    group = "Tablet",
    name = "Font size 2, dark mode",
    device = "spec:width=1280dp,height=800dp,dpi=240",
    fontScale = 2f,
    showSystemUi = true,
    uiMode = UI_MODE_NIGHT_YES,
    showBackground = false,
)
fun PreviewContentCardModal() {
    NMPTheme {
        ContentCardDialog(
            uiState = contentCardModalState,
            displayDismissIcon = true,
            onCardClicked = {},
            onButtonClicked = { _, _ -> },
        )
    }
}
