/*
 * Renders a reward-details screen with Jetpack Compose from a RewardDetailsResponse. The screen
 * shows a header with title, optional HTML text, status badge, timeline and icon, then an info
 * alert, the response's chosen item and an optional empty state. Once the screen is in
 * ready-to-use mode it also shows a selectable list of items. RewardDetails holds three saveable
 * values (the selected item, the readyToUse flag and the dialog flag) and passes the selection
 * holder to SelectedItem and every Item card, so a tap on any card updates the same value. The
 * bottom button and the confirmation dialog depend on readyToUse, and every outcome leaves the
 * screen only through the callbacks it receives.
 */
package com.oblera.nmp.growth.rewardscenter.rewardsoverview.rewarddetails

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.oblera.nmp.growth.data.Action
import com.oblera.nmp.growth.data.Confirmation
import com.oblera.nmp.growth.data.Item
import com.oblera.nmp.growth.data.RewardDetailsEmptyState
import com.oblera.nmp.growth.data.RewardDetailsResponse
import com.oblera.nmp.growth.data.RewardStatus
import com.oblera.nmp.growth.util.compose.dottedRectangleBorder
import com.oblera.nmp.growth.util.compose.getButtonStyle
import com.oblera.nmp.growth.util.compose.toWarpAlertType
import com.oblera.nmp.warp.components.WarpAlert
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeStyle
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpCheckbox
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.androidutils.ui.toLowerCase
import no.fenrivex.dna.R
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags

/**
 * Entry composable that lays out the scrolling content and a bottom button stacked in one Box, so
 * the button is drawn over the list at the bottom edge.
 */
@Composable
fun RewardDetails(
    data: RewardDetailsResponse,
    isLoading: Boolean,
    onItemSelected: (itemId: String) -> Unit,
    onDismiss: () -> Unit,
    onHideConfirmation: (hide: Boolean) -> Unit,
    onLink: (link: String) -> Unit,
    onAction: (action: Action) -> Unit
) {
    // Starts from the response's chosen item, or null when there is none, in which case the
    // use-reward button reports nothing until a card is tapped. Like the other rememberSaveable
    // values here it is read from data only on first composition, so a later response with a
    // different selectedItem does not reset it.
    val selectedItem = rememberSaveable { mutableStateOf(data.selectedItem?.item) }
    // True from the start only for READY_TO_USE. Otherwise the select-item button sets it, and
    // nothing in this file sets it back to false.
    var readyToUse by rememberSaveable { mutableStateOf(data.status == RewardStatus.READY_TO_USE) }
    // Set only by the use-reward button, and cleared by the dialog's dismiss and confirm paths.
    var showConfirmation by rememberSaveable { mutableStateOf(false) }
    Box(modifier = Modifier.fillMaxSize()) {
        // The whole header is a single lazy item, followed by the item cards (ready mode only) and
        // a trailing spacer.
        LazyColumn(
            contentPadding = PaddingValues(vertical = WarpTheme.dimensions.space3),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        ) {
            item {
                Column(modifier = Modifier) {
                    // Quiet close button aligned to the end of the header column, always calling
                    // onDismiss.
                    WarpButton(
                        style = WarpButtonStyle.Quiet, onClick = { onDismiss() },
                        text = stringResource(R.string.close),
                        modifier = Modifier.align(Alignment.End)
                    )
                    Row(
                        modifier = Modifier.padding(
                            horizontal = WarpTheme.dimensions.space2
                        ), verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) gives the text column all width left over after the icon, so
                        // the icon keeps its large size.
                        Column(
                            modifier = Modifier
                                .padding(end = WarpTheme.dimensions.space15)
                                .weight(1f)
                        ) {
                            WarpText(
                                text = data.title, style = WarpTextStyle.Title3
                            )
                            // The spacer is inside the let so no gap appears when the response has
                            // no text.
                            data.text?.let {
                                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
                                TextWithHtmlTags(it)
                            }
                            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
                            Box {
                                // Maps status to badge style: ready is Info, pending is Neutral,
                                // used is Success, and any other status also falls back to Info.
                                WarpBadge(
                                    text = data.badgeText, style = when (data.status) {
                                        RewardStatus.READY_TO_USE -> WarpBadgeStyle.Info
                                        RewardStatus.PENDING -> WarpBadgeStyle.Neutral
                                        RewardStatus.USED -> WarpBadgeStyle.Success
                                        else -> WarpBadgeStyle.Info
                                    }
                                )
                            }
                            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
                            WarpText(text = data.timelineText)
                        }
                        // The icon name is lowercased before lookup. A name the icon set does not
                        // know yields null, and the header then has no icon.
                        WarpIconResources.getIconByName(
                            data.icon.toLowerCase()
                        )?.let {
                            WarpIcon(
                                icon = it,
                                size = WarpTheme.dimensions.icon.large,
                                tint = WarpTheme.colors.icon.warning,
                            )
                        }
                    }
                    // Draws the info alert, the response's chosen item card and a divider, sharing
                    // the same selection holder so tapping that card changes the selection.
                    SelectedItem(data, onLink, readyToUse, selectedItem)
                    // Outside ready mode the select-item action, if the response has one, is drawn
                    // here. Tapping it flips readyToUse, which reveals the item list and swaps the
                    // bottom close button for the primary action.
                    if (!readyToUse) {
                        data.actions.firstOrNull { it.id == "select-item" }?.let {
                            WarpButton(
                                text = it.text, style = getButtonStyle(it.type),
                                onClick = {
                                    readyToUse = true
                                })
                        }
                    } else {
                        // In ready mode the select button is replaced by this gap so the layout
                        // below keeps some spacing.
                        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
                    }
                    // The empty state is drawn in both modes, whenever the response carries one.
                    data.emptyState?.let {
                        EmptyState(it, onAction)
                    }
                }
            }
            // A null items list is treated as empty. Keys are item ids, so cards keep their
            // identity across recomposition, and LazyColumn rejects two items with the same id.
            if (readyToUse) {
                items(data.items ?: emptyList(), key = { it.id }) { item ->
                    Item(
                        modifier = Modifier.padding(
                            start = WarpTheme.dimensions.space2,
                            top = 0.dp,
                            end = WarpTheme.dimensions.space2,
                        ), item = item, selected = selectedItem.value?.id == item.id
                    ) {
                        // Selection is compared by id. If a list item shares the id of the
                        // response's chosen item, both that card and the header card are
                        // highlighted together.
                        selectedItem.value = it
                    }
                }
            }
            // Small trailing gap after the last card.
            item {
                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
            }
        }
        // Prefers the "use-reward" action, then "primary", then any action carrying a link
        val primaryAction = data.actions.firstOrNull { it.id == "use-reward" }
            ?: data.actions.firstOrNull { it.id == "primary" }
            ?: data.actions.firstOrNull { it.link != null }
        // Example: with actions [primary, use-reward], use-reward is chosen even though it comes
        // second. With neither id, the first action with a non-null link is used. With none of
        // these, no bottom button is drawn.
        if (readyToUse) {
            primaryAction?.let { action ->
                WarpButton(
                    text = action.text, style = getButtonStyle(action.type), onClick = {
                        if (action.id == "use-reward") {
                            // The dialog opens only when isLoading is true and the action has a
                            // confirmation. In every other case the selected id goes straight to
                            // onItemSelected, and with no selection the click does nothing.
                            if (isLoading && action.confirmation != null) {
                                showConfirmation = true
                            } else {
                                selectedItem.value?.id?.let { id ->
                                    onItemSelected(id)
                                }
                            }
                        } else {
                            // Any action other than use-reward is handed unchanged to onAction.
                            onAction(action)
                        }
                    }, modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .padding(
                            start = WarpTheme.dimensions.space2,
                            end = WarpTheme.dimensions.space2,
                            bottom = WarpTheme.dimensions.space3
                        )
                )
                // Nested under primaryAction, so the dialog can only appear while in ready mode
                // with a primary action that has a confirmation.
                if (showConfirmation) {
                    // On confirm the checkbox value is reported first, the dialog is closed, and
                    // then the selected id is reported, if there is one.
                    primaryAction.confirmation?.let { confirmation ->
                        ConfirmationDialog(
                            confirmation = confirmation, onDismiss = { showConfirmation = false },
                            onConfirm = { hide ->
                                onHideConfirmation(hide)
                                showConfirmation = false
                                selectedItem.value?.id?.let { id ->
                                    onItemSelected(id)
                                }
                            },
                            item = selectedItem.value
                        )
                    }
                }
            }
        } else {
            // Outside ready mode only a close action is offered at the bottom. It calls onDismiss
            // rather than onAction, and nothing is drawn if the response has no close action.
            data.actions.firstOrNull { it.id == "close" }?.let {
                WarpButton(text = it.text, onClick = {
                    onDismiss()
                }, style = getButtonStyle(it.type), modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(
                        start = WarpTheme.dimensions.space2,
                        end = WarpTheme.dimensions.space2,
                        bottom = WarpTheme.dimensions.space3
                    )
                )
            }
        }
    }
}

/**
 * Modal built from a Confirmation: a title with a close icon, text, a checkbox, and cancel and
 * confirm buttons. Confirm reports the checkbox state, and every other way out calls onDismiss.
 */
@Composable
private fun ConfirmationDialog(
    confirmation: Confirmation,
    onDismiss: () -> Unit,
    onConfirm: (hide: Boolean) -> Unit,
    item: Item?
) {
    // Local to the dialog, so it starts unchecked each time the dialog enters composition.
    var hide by rememberSaveable { mutableStateOf(false) }
    // Buttons are found by id. A missing cancel or confirm action still draws a button with empty
    // text and a style from getButtonStyle with a null type.
    val cancelAction = confirmation.actions.firstOrNull {
        it.id == "cancel"
    }
    val confirmAction = confirmation.actions.firstOrNull {
        it.id == "confirm"
    }
    // Example: the text "Use {itemTitle} now" with an item titled "Lamp" gives "Use Lamp now". A
    // null item or title removes the placeholder and leaves "Use  now".
    val text = confirmation.text.replace("{itemTitle}", item?.title ?: "")
    // Back presses and taps outside the dialog are handled like cancel.
    Dialog(onDismissRequest = { onDismiss() }) {
        Column(
            modifier = Modifier
                .background(
                    WarpTheme.colors.background.default,
                    WarpTheme.shapes.roundedMedium
                ),
            verticalArrangement = Arrangement.Top
        ) {
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
            Row(
                modifier = Modifier.padding(
                    start = WarpTheme.dimensions.space2
                ), verticalAlignment = Alignment.CenterVertically
            ) {
                // The title sits at the start, and the weighted spacer pushes the close icon
                // button to the far end of the row.
                WarpText(
                    text = confirmation.title, style = WarpTextStyle.Title3
                )
                Spacer(modifier = Modifier.weight(1f))
                WarpButton(onClick = { onDismiss() }, style = WarpButtonStyle.Quiet) {
                    // The close button is drawn empty if the icon set has no icon named close.
                    WarpIconResources.getIconByName("close")?.let {
                        WarpIcon(
                            icon = it,
                            size = WarpTheme.dimensions.icon.medium,
                            tint = WarpTheme.colors.icon.default,
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
            // Shows the text with the item title already filled in.
            WarpText(
                text, modifier = Modifier.padding(
                    horizontal = WarpTheme.dimensions.space2
                )
            )
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
            // The toggle negates its own state instead of using the value passed in, and a null
            // checkbox text gives an empty label.
            WarpCheckbox(
                label = confirmation.checkboxText ?: "", checked = hide, onCheckedChange = {
                    hide = !hide
                }, modifier = Modifier.padding(
                    horizontal = WarpTheme.dimensions.space2
                )
            )
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
            Row(
                modifier = Modifier.padding(
                    end = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space3
                ), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.End
            ) {
                // The weighted spacer together with Arrangement.End keeps both buttons grouped at
                // the trailing edge.
                Spacer(modifier = Modifier.weight(1f))
                WarpButton(text = cancelAction?.text ?: "",
                    onClick = { onDismiss() },
                    style = getButtonStyle(cancelAction?.type)
                )
                Spacer(modifier = Modifier.width(WarpTheme.dimensions.space2))
                // Passes the checkbox state as it is at the moment of the click.
                WarpButton(
                    text = confirmAction?.text ?: "",
                    onClick = {
                        onConfirm(hide) },
                    style = getButtonStyle(confirmAction?.type)
                )
            }
        }
    }
}


/**
 * Item card: when selected, its background, border width and border colour all switch to the
 * selected variants, and the whole card is clickable and hands its own item back.
 */
@Composable
private fun Item(
    modifier: Modifier = Modifier, item: Item, selected: Boolean, onClick: (item: Item) -> Unit
) {
    Card(
        colors = CardDefaults.cardColors(containerColor = if (selected) WarpTheme.colors.background.selected else WarpTheme.colors.background.default),
        shape = WarpTheme.shapes.roundedMedium,
        elevation = CardDefaults.cardElevation(defaultElevation = WarpTheme.dimensions.shadowSmall),
        border = BorderStroke(
            if (selected) WarpTheme.dimensions.borderWidth2 else WarpTheme.dimensions.borderWidth1,
            if (selected) WarpTheme.colors.border.selected else WarpTheme.colors.border.default
        ),
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable { onClick(item) }
    ) {
        Row(modifier = Modifier) {
            // The same drawable serves as placeholder and error image, so a slow or failed load
            // looks like a missing picture. The image is fixed at 64 by 66 dp, and the border is
            // applied before the clip with the same corner radius.
            GlideImage(
                imageModel = item.imageUrl,
                contentScale = ContentScale.Crop,
                error = painterResource(id = R.drawable.ic_no_image_background),
                placeHolder = painterResource(id = R.drawable.ic_no_image_background),
                modifier = Modifier
                    .padding(WarpTheme.dimensions.space1)
                    .size(width = 64.dp, height = 66.dp)
                    .border(
                        WarpTheme.dimensions.borderWidth1,
                        WarpTheme.colors.border.default,
                        RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
                    )
                    .clip(
                        RoundedCornerShape(
                            WarpTheme.dimensions.borderRadius3
                        )
                    )
                    .align(Alignment.CenterVertically),
                contentDescription = stringResource(R.string.accessibility_ad_picture)
            )
            // Text column with a gap above and below the optional lines.
            Column(
                modifier = Modifier.padding(
                    start = WarpTheme.dimensions.space1,
                    end = WarpTheme.dimensions.space2
                ), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
                // Each text line is drawn only when present. The title is limited to one line,
                // while the description is not limited.
                item.title?.let { title ->
                    WarpText(
                        text = title, style = WarpTextStyle.BodyStrong, maxLines = 1
                    )
                }
                item.price?.let { price ->
                    WarpText(
                        text = price
                    )
                }
                item.description?.let { description ->
                    WarpText(
                        text = description,
                        modifier = Modifier.padding(
                            top = WarpTheme.dimensions.space05
                        )
                    )
                }
                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
            }
        }
    }
}

/**
 * Draws the part below the header: an optional info alert, the response's chosen item with its
 * caption, and a divider. Tapping the chosen item writes it into the shared selection holder.
 */
@Composable
private fun SelectedItem(
    response: RewardDetailsResponse,
    onLink: (link: String) -> Unit,
    readyToUse: Boolean,
    selectedItem: MutableState<Item?>
) {
    // The alert's button text is the link string itself, and its click reads the link again and
    // forwards it to onLink.
    response.infoBox?.let {
        WarpAlert(
            type = toWarpAlertType(it.style), title = it.title, text = it.text, modifier = Modifier.padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space4,
                end = WarpTheme.dimensions.space2
            ), primaryButtonText = it.link, primaryButtonAction = {
                response.infoBox?.link?.let { link -> onLink(link) }
            })
    }
    // Only when the response names a chosen item are its caption and card drawn.
    if (response.selectedItem != null) {
        WarpText(
            text = response.selectedItem.title, style = WarpTextStyle.CaptionStrong, modifier = Modifier.padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space3,
                end = WarpTheme.dimensions.space2
            )
        )
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
        // Highlighted only in ready mode. Before that a tap still changes the selection, but the
        // card does not show it.
        val selected = readyToUse && selectedItem.value?.id == response.selectedItem.item.id
        Item(
            modifier = Modifier.padding(
                horizontal = WarpTheme.dimensions.space2
            ), item = response.selectedItem.item, selected = selected, onClick = {
                selectedItem.value = response.selectedItem.item
            }
        )
    }
    // The divider is drawn in every case, even when there is no alert and no chosen item.
    val space = WarpTheme.dimensions.space3
    HorizontalDivider(
        modifier = Modifier.padding(
            start = WarpTheme.dimensions.space2,
            top = space,
            end = WarpTheme.dimensions.space2
        ), thickness = WarpTheme.dimensions.borderWidth1,
        color = WarpTheme.colors.border.default
    )
}

/**
 * Sunken row with a dotted icon box, optional text and an optional arrow button that reports the
 * state's action.
 */
@Composable
private fun EmptyState(
    emptyState: RewardDetailsEmptyState, onClick: (action: Action) -> Unit
) {
    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                WarpTheme.colors.surface.sunken,
                shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius4)
            )
            .padding(
                start = WarpTheme.dimensions.space1,
                top = WarpTheme.dimensions.space1,
                end = WarpTheme.dimensions.space2,
                bottom = WarpTheme.dimensions.space1
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The dotted border is drawn even when the icon is null or unknown, leaving an empty
        // dotted box.
        Box(
            contentAlignment = Alignment.TopStart, modifier = Modifier
                .wrapContentSize()
                .dottedRectangleBorder(
                    WarpTheme.dimensions.borderWidth1,
                    WarpTheme.colors.border.default,
                    WarpTheme.dimensions.space05,
                    WarpTheme.dimensions.space05,
                    WarpTheme.dimensions.borderRadius3
                )
                .padding(WarpTheme.dimensions.space15)
        ) {
            emptyState.icon?.let {
                WarpIconResources.getIconByName(it)
                    ?.let { icon ->
                        WarpIcon(
                            icon = icon,
                            tint = WarpTheme.colors.icon.subtle,
                            modifier = Modifier.align(Alignment.Center)
                        )
                    }
            }
        }
        // weight(1f) lets the text fill the space between the icon box and the arrow button.
        emptyState.text?.let {
            WarpText(
                text = it,
                style = WarpTextStyle.BodyStrong,
                modifier = Modifier
                    .padding(
                        horizontal = WarpTheme.dimensions.space15
                    )
                    .weight(1f)
            )
        }
        // The arrow button forwards the whole Action to onClick, and the action's text is passed
        // with the arrow vector to WarpIconResource.
        emptyState.action?.let { action ->
            IconButton(
                onClick = { onClick(action) }, modifier = Modifier
                    .background(WarpTheme.colors.background.default)
                    .border(
                        WarpTheme.dimensions.borderWidth1,
                        WarpTheme.colors.border.default,
                        RoundedCornerShape(WarpTheme.dimensions.borderRadius2)
                    )
                    .size(WarpTheme.dimensions.icon.large)
            ) {
                WarpIcon(
                    WarpIconResource(Icons.AutoMirrored.Default.KeyboardArrowRight, action.text)
                )
            }
        }
    }
}
