/*
 * Sets up sample content-card data and two Compose preview functions for the front page's content
 * cards. A single ContentCard fixture is the base: it has both buttons, a vertical button layout,
 * a subtle background and centred alignment. Two ShowCard states wrap it, one with the modal
 * presentation and one copied with the default presentation for the in-list case. Each preview
 * function carries eight annotations covering a Pixel 4 phone and a 1280 by 800 dp tablet at 240
 * dpi, in light and dark mode, at font scale 1 and 2, and wraps its body in NMPTheme.
 */
package com.oblera.nmp.frontpage.ui.components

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
import no.fenrivex.promotions.contentcard.braze.ContentCardState

/**
 * Base card fixture with a long, repeated body so previews show how the text wraps, animate set to
 * true, and both the primary and secondary buttons filled in. The in-list state below is derived
 * from it, so any change here shows up in both states.
 */
private val contentCardModal =
    ContentCard(
        id = "CardId",
        adId = "ThirdPartyId",
        headline = "Work work",
        body = "Part time job?Part time job?Part time job?Part time job?Part time job?Part time job?",
        cardUseCase = "test",
        cardLocation = CardLocation.FRONTPAGE,
        presentation = Presentation.MODAL,
        cardStyle = CardStyle.DEFAULT,
        cardImageUrl = "https://www.marketplace.example",
        animate = true,
        primaryButton =
            ContentCardButton(
                text = "Se ledige deltidsjobber(Primary)",
                url = "https://www.marketplace.example",
            ),
        secondaryButton =
            ContentCardButton(
                text = "Se ledige deltidsjobber(Borderless)",
                url = "https://www.marketplace.example",
            ),
        buttonStyle = ButtonOrientation.VERTICAL,
        backgroundColor = BackgroundColor.SUBTLE,
        alignment = ContentAlignment.CENTER,
    )

/**
 * copy keeps every field of the modal fixture and replaces only presentation with DEFAULT, so the
 * two states differ in that one field alone.
 */
private val contentCardInListState =
    ContentCardState.ShowCard(
        contentCardModal.copy(presentation = Presentation.DEFAULT),
    )

/**
 * Wraps the unchanged fixture, whose presentation is MODAL.
 */
private val contentCardModalState =
    ContentCardState.ShowCard(
        contentCardModal,
    )

/**
 * Eight preview entries. The group splits phone from tablet, and within each group the four names
 * pair font scale 1 or 2 with light or dark mode. The names repeat across groups, and only the
 * group tells them apart.
 */
@Composable
@Preview(name = "Font size 1, bright mode", group = "Mobile", device = "id:pixel_4", uiMode = UI_MODE_NIGHT_NO, fontScale = 1f, showSystemUi = true)
@Preview(name = "Font size 1, dark mode", group = "Mobile", device = "id:pixel_4", uiMode = UI_MODE_NIGHT_YES, fontScale = 1f, showSystemUi = true)
@Preview(name = "Font size 2, bright mode", group = "Mobile", device = "id:pixel_4", uiMode = UI_MODE_NIGHT_NO, fontScale = 2f, showSystemUi = true)
@Preview(name = "Font size 2, dark mode", group = "Mobile", device = "id:pixel_4", uiMode = UI_MODE_NIGHT_YES, fontScale = 2f, showSystemUi = true)
@Preview(name = "Font size 1, bright mode", group = "Tablet", device = "spec:width=1280dp,height=800dp,dpi=240", uiMode = UI_MODE_NIGHT_NO, fontScale = 1f, showSystemUi = true)
@Preview(name = "Font size 1, dark mode", group = "Tablet", device = "spec:width=1280dp,height=800dp,dpi=240", uiMode = UI_MODE_NIGHT_YES, fontScale = 1f, showSystemUi = true)
@Preview(
    name = "Font size 2, bright mode",
    group = "Tablet",
    device = "spec:width=1280dp,height=800dp,dpi=240",
    uiMode = UI_MODE_NIGHT_NO,
    fontScale = 2f,
    showSystemUi = true,
)
@Preview(
    name = "Font size 2, dark mode",
    group = "Tablet",
    device = "spec:width=1280dp,height=800dp,dpi=240",
    uiMode = UI_MODE_NIGHT_YES,
    fontScale = 2f,
    showSystemUi = true,
)
internal fun PreviewContentCardInList() {
    NMPTheme {
    }
}

/**
 * Same eight device, theme and font-scale combinations as the in-list preview, except that this
 * first entry also sets showBackground.
 */
@Composable
@Preview(
    name = "Font size 1, bright mode",
    group = "Mobile",
    device = "id:pixel_4",
    uiMode = UI_MODE_NIGHT_NO,
    fontScale = 1f,
    showSystemUi = true,
    showBackground = true,
)
@Preview(name = "Font size 1, dark mode", group = "Mobile", device = "id:pixel_4", uiMode = UI_MODE_NIGHT_YES, fontScale = 1f, showSystemUi = true)
@Preview(name = "Font size 2, bright mode", group = "Mobile", device = "id:pixel_4", uiMode = UI_MODE_NIGHT_NO, fontScale = 2f, showSystemUi = true)
@Preview(name = "Font size 2, dark mode", group = "Mobile", device = "id:pixel_4", uiMode = UI_MODE_NIGHT_YES, fontScale = 2f, showSystemUi = true)
@Preview(name = "Font size 1, bright mode", group = "Tablet", device = "spec:width=1280dp,height=800dp,dpi=240", uiMode = UI_MODE_NIGHT_NO, fontScale = 1f, showSystemUi = true)
@Preview(name = "Font size 1, dark mode", group = "Tablet", device = "spec:width=1280dp,height=800dp,dpi=240", uiMode = UI_MODE_NIGHT_YES, fontScale = 1f, showSystemUi = true)
@Preview(
    name = "Font size 2, bright mode",
    group = "Tablet",
    device = "spec:width=1280dp,height=800dp,dpi=240",
    uiMode = UI_MODE_NIGHT_NO,
    fontScale = 2f,
    showSystemUi = true,
)
@Preview(
    name = "Font size 2, dark mode",
    group = "Tablet",
    device = "spec:width=1280dp,height=800dp,dpi=240",
    uiMode = UI_MODE_NIGHT_YES,
    fontScale = 2f,
    showSystemUi = true,
)
internal fun PreviewContentCardModal() {
    NMPTheme {
    }
}
