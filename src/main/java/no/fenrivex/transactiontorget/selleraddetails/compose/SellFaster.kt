/*
 * Compose pieces for the seller's ad details page: a quiet button to the ad's management page, a
 * horizontally scrolling row of tip cards, a single tip card, and the answers a seller can give to
 * a settlement. SellFasterCarousel and SellFaster both draw through CarouselCard. They report taps
 * as a UiEvent carrying a PageNavigation to the caller's onUiEvent, so the hosting screen decides
 * what opens. Statistics instead navigates by itself through the navigator found from the
 * composition's Context.
 */
package no.fenrivex.transactiontorget.selleraddetails.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.transactiontorget.selleraddetails.PageNavigation
import no.fenrivex.transactiontorget.selleraddetails.SellFasterCarouselSection
import no.fenrivex.transactiontorget.selleraddetails.SellFasterSection
import no.fenrivex.transactiontorget.selleraddetails.UiEvent
import com.oblera.nmp.foundation.adinput.navigation.AdInputScreensFoundation
import com.talvimex.vertical.model.Vertical

/** The seller's answer to a proposed settlement: approve it, decline it, or withdraw one's own. */
sealed interface SettlementUiEvent {
    data object AcceptSettlement : SettlementUiEvent

    data object DeclineSettlement : SettlementUiEvent

    data object CancelSettlement : SettlementUiEvent
}

/** The button that opens the ad's statistics, on its ad management page. */
@Composable
fun Statistics(text: String, adId: Long) {
    // The Context is read during composition so the click lambda can hand it to the navigator; the
    // vertical is fixed to RECOMMERCE whatever ad id is passed.
    val context = LocalContext.current
    WarpButton(
        text = text,
        onClick = { context.getNavigator().set(context, AdInputScreensFoundation.AdManagement(adId, vertical = Vertical.RECOMMERCE)) },
        modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2),
        style = WarpButtonStyle.Quiet,
    )
}

/** The cards of what sells sooner; a card with a link opens it, the others edit the ad. */
@Composable
fun SellFasterCarousel(carousel: SellFasterCarouselSection, onUiEvent: (UiEvent) -> Unit) {
    WarpText(
        text = carousel.title,
        modifier = Modifier.padding(start = WarpTheme.dimensions.space2, top = WarpTheme.dimensions.space2),
        style = WarpTextStyle.BodyStrong,
    )
    // The cards sit in a lazily composed horizontal row, each fixed at 280 dp wide, so only the
    // cards in view are composed.
    LazyRow {
        // A missing action text becomes an empty label rather than removing the button. The link
        // picks the event: when card.action.link holds a URL, a tap sends OpenLink with that URL;
        // when the link is null, it falls back to EditAdClicked.
        items(carousel.cards) { card ->
            CarouselCard(
                title = card.title,
                description = card.text,
                action = card.action.text.orEmpty(),
                backgroundColor = WarpTheme.colors.background.infoSubtle,
                modifier = Modifier.width(280.dp),
                onActionClick = {
                    onUiEvent(UiEvent(card.action.link?.let { PageNavigation.OpenLink(it) } ?: PageNavigation.EditAdClicked))
                },
            )
        }
    }
}

/** A card with a title, a text and one action. */
@Composable
fun CarouselCard(
    title: String,
    description: String,
    action: String,
    backgroundColor: Color,
    modifier: Modifier = Modifier,
    onActionClick: () -> Unit,
) {
    // The order of modifiers matters. The first padding (start, top, end) lies outside the rounded
    // background and spaces cards from their neighbours. The second padding, space2, lies inside
    // the fill; swapping them would push the text to the fill's edge.
    Column(
        modifier
            .padding(start = WarpTheme.dimensions.space2, top = WarpTheme.dimensions.space2, end = WarpTheme.dimensions.space2)
            .background(backgroundColor, RoundedCornerShape(WarpTheme.dimensions.borderRadius3))
            .padding(WarpTheme.dimensions.space2),
    ) {
        WarpText(text = title, style = WarpTextStyle.CaptionStrong)
        WarpText(text = description, modifier = Modifier.padding(vertical = WarpTheme.dimensions.space1), style = WarpTextStyle.Caption)
        WarpButton(text = action, onClick = onActionClick, style = WarpButtonStyle.Secondary, small = true)
    }
}

/** The tips to sell sooner, with the button that edits the ad. */
@Composable
fun SellFaster(sections: SellFasterSection, onUiEvent: (UiEvent) -> Unit) {
    // Reuses the carousel card on the default background instead of infoSubtle. The button always
    // sends EditAdClicked, and a missing editAd gives it an empty label.
    CarouselCard(
        title = sections.title,
        description = sections.text,
        action = sections.editAd?.text.orEmpty(),
        backgroundColor = WarpTheme.colors.background.default,
        onActionClick = { onUiEvent(UiEvent(PageNavigation.EditAdClicked)) },
    )
}
