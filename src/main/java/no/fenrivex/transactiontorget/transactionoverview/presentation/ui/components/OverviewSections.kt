/*
 * Building blocks of the overview page. They include a status pill whose text style, text colour
 * and background are picked per ColorType, and an empty-purchases card. There are also the
 * completed trades section with its empty variant, and the user information card. All are internal
 * composables drawn straight from the domain models. Within this file, the payment action link in
 * UserInformationCard is the one element that sends a UiEvent, as a PageNavigation.OpenLink.
 */
package no.fenrivex.transactiontorget.transactionoverview.presentation.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.transactiontorget.transactionoverview.domain.model.ColorType
import no.fenrivex.transactiontorget.transactionoverview.domain.model.CompletedItemUi
import no.fenrivex.transactiontorget.transactionoverview.domain.model.CompletedUi
import no.fenrivex.transactiontorget.transactionoverview.domain.model.OverviewUiModel
import no.fenrivex.transactiontorget.transactionoverview.domain.model.PurchaseEmptyState
import no.fenrivex.transactiontorget.transactionoverview.presentation.ui.PageNavigation
import no.fenrivex.transactiontorget.transactionoverview.presentation.ui.UiEvent

/** A transaction's status as a small coloured label. */
@Composable
internal fun Pill(label: String, textStyle: WarpTextStyle, textColor: Color, color: Color) {
    // The order of modifiers matters. The end padding lies outside the background and spaces the
    // pill from what follows it. The horizontal and vertical padding lies inside the rounded fill,
    // around the label.
    WarpText(
        text = label,
        modifier = Modifier
            .padding(end = WarpTheme.dimensions.space15)
            .background(color, WarpTheme.shapes.roundedSmall)
            .padding(horizontal = WarpTheme.dimensions.space1, vertical = WarpTheme.dimensions.space05),
        style = textStyle,
        color = textColor,
    )
}

/**
 * Only ACTION_REQUIRED gets the strong style; every other type uses Detail.
 */
internal fun getPillTextStyle(colorType: ColorType): WarpTextStyle =
    if (colorType == ColorType.ACTION_REQUIRED) WarpTextStyle.DetailStrong else WarpTextStyle.Detail

/**
 * Inverted text for ACTION_REQUIRED pairs with the primary background from getPillColor, so the
 * two need to change together to keep the label readable.
 */
@Composable
internal fun getPillTextColor(colorType: ColorType): Color = when (colorType) {
    ColorType.ACTION_REQUIRED -> WarpTheme.colors.text.inverted
    else -> WarpTheme.colors.text.default
}

/**
 * This when has no else branch, so a new ColorType will not compile until it gets a background
 * colour here.
 */
@Composable
internal fun getPillColor(colorType: ColorType): Color = when (colorType) {
    ColorType.INFO -> WarpTheme.colors.background.infoSubtle
    ColorType.DONE -> WarpTheme.colors.background.positiveSubtle
    ColorType.ACTION_REQUIRED -> WarpTheme.colors.background.primary
    ColorType.WARNING -> WarpTheme.colors.background.warningSubtle
}

@Composable
internal fun PurchaseEmptyStateCard(purchaseEmptyState: PurchaseEmptyState) {
    Column(verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
        WarpText(purchaseEmptyState.title, style = WarpTextStyle.BodyStrong)
        WarpText(purchaseEmptyState.text, style = WarpTextStyle.Body)
    }
}

/** The completed sales and purchases: each a heading and the pictures of its ads. */
@Composable
internal fun CompletedTransactionsSection(model: CompletedUi, onUiEvent: (UiEvent) -> Unit) {
    // Sales and purchases are paired with their headings, and any empty group is dropped. With 0
    // sales and 3 purchases, only the purchases heading and its three pictures appear. With both
    // empty, only the section header is drawn.
    Column(verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
        WarpText(model.header, style = WarpTextStyle.Title3)
        listOf(model.sales.header to model.sales.items, model.purchases.header to model.purchases.items)
            .filter { it.second.isNotEmpty() }
            .forEach { (header, items) ->
                WarpText(header, style = WarpTextStyle.BodyStrong)
                // A plain Row rather than a lazy one, so every picture in the group is composed at
                // once, in one line.
                Row(horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
                    items.forEach { CompletedItem(it) }
                }
            }
    }
}

@Composable
private fun CompletedItem(item: CompletedItemUi) {
    // Each picture is a fixed space7 square clipped to small rounded corners; imageUrl is passed
    // on as it is, including when it is null.
    GlideImage(
        imageModel = item.imageUrl,
        modifier = Modifier.size(WarpTheme.dimensions.space7).clip(WarpTheme.shapes.roundedSmall),
    )
}

@Composable
internal fun CompletedEmptySection(model: CompletedUi) {
    Column(verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
        WarpText(model.header, style = WarpTextStyle.Title3)
        WarpText(model.completedEmptyState.message, style = WarpTextStyle.Body)
    }
}

/** The user's saved address and payout account, with the link to the payment settings. */
@Composable
internal fun UserInformationCard(model: OverviewUiModel, onUiEvent: (UiEvent) -> Unit) {
    // Returns before drawing anything when the model has no user info, so the card then takes no
    // space.
    val userInfo = model.userInfoUi ?: return
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
        WarpText(userInfo.header, style = WarpTextStyle.Title3)
        val saved = userInfo.savedAddress
        val address = saved.address
        // A null address selects the two empty-state texts; otherwise the name, the phone number
        // and the address each take a line.
        if (address == null) {
            WarpText(saved.emptyStateHeader, style = WarpTextStyle.BodyStrong)
            WarpText(saved.emptyState.text, style = WarpTextStyle.Body)
        } else {
            WarpText(address.name, style = WarpTextStyle.BodyStrong)
            WarpText(address.phoneNumber, style = WarpTextStyle.Body)
            WarpText(address.address, style = WarpTextStyle.Body)
        }
        WarpText(userInfo.payment.header, style = WarpTextStyle.BodyStrong)
        // Bank name and account number share one line, separated by a space. For example, bank
        // "Bank" and account "1234" read "Bank 1234".
        userInfo.payment.payoutAccount?.let { WarpText("${it.bankName} ${it.accountNumber}", style = WarpTextStyle.Body) }
        userInfo.payment.paymentStatus?.let { WarpText(it, style = WarpTextStyle.Body) }
        // Drawn in link colour and made clickable; a tap sends OpenLink with the action's link,
        // and the fragment opens that link as a URI.
        userInfo.payment.action?.let { action ->
            WarpText(
                action.actionName,
                modifier = Modifier.clickable { onUiEvent(UiEvent(PageNavigation.OpenLink(action.link))) },
                style = WarpTextStyle.Body,
                color = WarpTheme.colors.text.link,
            )
        }
    }
}
