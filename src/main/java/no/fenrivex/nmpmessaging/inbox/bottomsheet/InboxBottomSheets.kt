/*
 * Builds the inbox bottom sheets: header rows that show a conversation's ad or a partner's avatar
 * and name, and option lists for grouped and single conversations. The single and multi sheets
 * pass a header and a Column of BottomSheetItem rows into InboxBottomSheet, and each row calls a
 * callback from the caller. Deleting is guarded by remembered local state: tapping delete only
 * sets that state, which shows DeleteConversationDialog, and the delete callback runs only on
 * confirm, after the state is cleared. GroupedConversationOptionsBottomSheet differs: its delete
 * row calls onDeleteClick directly.
 */
package no.fenrivex.nmpmessaging.inbox.bottomsheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bumptech.glide.request.RequestOptions
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.nmpmessaging.DeleteConversationDialog
import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.SelectionState
import no.fenrivex.nmpmessaging.components.BottomSheetItem
import no.fenrivex.nmpmessaging.components.InboxBottomSheet
import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.ConversationItem
import no.fenrivex.nmpmessaging.data.MultiConversationItem
import no.fenrivex.nmpmessaging.data.Partner
import no.fenrivex.nmpmessaging.data.SingleConversationItem
import no.fenrivex.nmpmessaging.inbox.InboxConversationItemImage
import no.fenrivex.nmpmessaging.inbox.ConversationItemTitle
import no.fenrivex.nmpmessaging.inbox.SoldRibbon

/**
 * Header for a conversation sheet: the item's image on the left, and on the right the ad title, a
 * conversation count for grouped items, and a status ribbon when the ad has one.
 */
@Composable
fun ConversationItemBottomSheetHeader(item: ConversationItem) {
    // IntrinsicSize.Min makes the row as tall as its tallest child needs, so the Column's
    // fillMaxHeight and SpaceEvenly spread its lines over the image's height.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // No start padding, so the image lines up with the sheet's left edge while keeping 6dp on
        // the other sides.
        InboxConversationItemImage(
            item,
            paddingValues = PaddingValues(
                start = 0.dp,
                top = 6.dp,
                end = 6.dp,
                bottom = 6.dp,
            ),
        )
        Spacer(Modifier.size(WarpDimensions.space2))
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.Start,
        ) {
            // Falls back to the "not available" string when there is no ad or the ad has no title.
            val title = item.ad?.title ?: stringResource(R.string.inbox_ad_not_available_title)
            ConversationItemTitle(title)
            // Only grouped items show a count. The total is passed twice: once to choose the
            // plural form and once as the format argument, so a total of 3 selects the plural form
            // and prints 3.
            if (item is MultiConversationItem) {
                val total = item.totalNumberOfPartners
                WarpText(pluralStringResource(R.plurals.n_conversations, total, total))
            }
            // The ribbon is drawn only when the ad exists and has a status.
            item.ad?.status?.let { SoldRibbon(it.text, it.ribbonColor) }
        }
    }
}

/**
 * Header for the user-info variant. The partner may be null, in which case the image model is null
 * and the name becomes an empty string.
 */
@Composable
fun UserInfoBottomSheetHeader(partner: Partner?) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .padding(
                start = 0.dp,
                top = 12.dp,
                end = 0.dp,
                bottom = 6.dp,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        val imageSize = 64.dp
        val localDensity = LocalDensity.current
        // Glide loads the avatar at its on-screen pixel size
        val imageSizePx = with(localDensity) {
            // The 64dp size is turned into whole pixels for the Glide override, e.g. at density
            // 2.0 this gives 128 px. The toInt on the dp value drops any fraction, which is none
            // for 64.
            imageSize.value.toInt().dp.toPx().toInt()
        }
        // The avatar drawable is used both while loading and on error. previewPlaceholder only
        // applies in Compose previews.
        GlideImage(
            imageModel = partner?.getAvatar(),
            modifier = Modifier.size(imageSize).clip(CircleShape),
            requestOptions = { RequestOptions().override(imageSizePx) },
            contentScale = ContentScale.Crop,
            placeHolder = painterResource(id = R.drawable.avatar),
            error = painterResource(id = R.drawable.avatar),
            previewPlaceholder = R.drawable.person_placeholder,
        )
        Spacer(Modifier.size(WarpDimensions.space2))
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.Start,
        ) {
            val title = partner?.name
            ConversationItemTitle(title ?: "")
        }
    }
}

/**
 * Options for a grouped conversation, drawn without a header or InboxBottomSheet wrapper and inset
 * by space1 on the start side only.
 */
@Composable
fun GroupedConversationOptionsBottomSheet(
    item: MultiConversationItem,
    navigateToAd: (Ad) -> Unit,
    onDeleteClick: () -> Unit
) {
    Column(
        modifier = Modifier.padding(
            start = WarpDimensions.space1,
            top = 0.dp,
            end = 0.dp,
            bottom = 0.dp,
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The edit-ad row appears only when the ad and its title are both non-null; the title
        // itself is unused and only gates the row. Inside the let, item.ad is non-null, so
        // navigateToAd receives it. The caption here is always the edit string, with no owner
        // check.
        item.ad?.title?.let {
            BottomSheetItem(
                icon = WarpIconResources.ads,
                caption = stringResource(R.string.cm_edit_ad),
                onClick = { navigateToAd(item.ad) },
            )
        }
        // Calls onDeleteClick straight away; any confirmation is left to the caller.
        BottomSheetItem(
            icon = WarpIconResources.bin,
            caption = stringResource(R.string.cm_delete_conversations),
            onClick = onDeleteClick,
        )
    }
}

/**
 * Sheet for a group of conversations sharing one ad. A delete confirmation dialog is composed
 * alongside the sheet and is driven by the remembered state.
 */
@Composable
fun MultiConversationItemBottomSheet(
    item: MultiConversationItem,
    navigateToAd: (Ad) -> Unit,
    showConversations: (String) -> Unit,
    deleteAllConversations: (MultiConversationItem) -> Unit,
) {
    // Null means the dialog is hidden. A non-null value carries the counts the dialog shows.
    var state by remember {
        mutableStateOf<SelectionState?>(null)
    }
    // Dismiss clears the state. Confirm clears it first and then deletes every conversation in the
    // group via deleteAllConversations(item).
    state?.let { selectionState ->
        DeleteConversationDialog(
            selectionState.conversationCount,
            selectionState.distinctAdIdCount,
            onDismiss = { state = null },
            onConfirm = { state = null; deleteAllConversations(item) })
    }

    InboxBottomSheet(
        header = {
            ConversationItemBottomSheetHeader(item)
        },
        content = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Passes the group's id so the caller can list its conversations.
                BottomSheetItem(
                    icon = WarpIconResources.messages,
                    caption = stringResource(R.string.cm_show_conversations),
                    onClick = { showConversations(item.id) },
                )
                item.ad?.title?.let {
                    BottomSheetItem(
                        icon = WarpIconResources.ads,
                        caption = stringResource(R.string.cm_edit_ad),
                        onClick = { navigateToAd(item.ad) },
                    )
                }
                BottomSheetItem(
                    icon = WarpIconResources.bin,
                    caption = stringResource(R.string.cm_delete_conversations),
                    onClick = { state = SelectionState().apply { addConversations(listOf(item))} },
                )
            }
        },
    )
}

/**
 * Sheet for one conversation. The list picks which rows appear, while their order is fixed by this
 * code, not by the list. Report, block and unblock default to no-ops.
 */
@Composable
fun SingleConversationItemBottomSheet(
    item: SingleConversationItem,
    list: List<ConversationBottomSheetOption> = ConversationBottomSheetOption.inboxBottomSheetOptions(),
    navigateToAd: (Ad) -> Unit,
    showConversation: () -> Unit,
    deleteConversation: (ConversationItem) -> Unit,
    showProfile: (String) -> Unit,
    onReportClick: () -> Unit = {},
    onBlockClick: () -> Unit = {},
    onUnblockClick: () -> Unit = {},
    isUserInfo: Boolean,
) {
    // A plain flag is enough here because the single-conversation dialog is called without counts.
    var showDeleteDialog by remember {
        mutableStateOf(false)
    }

    if(showDeleteDialog) {
        DeleteConversationDialog(
            onDismiss = { showDeleteDialog = false },
            onConfirm = { showDeleteDialog = false; deleteConversation(item) })
    }
    InboxBottomSheet(
        header = {
            if (isUserInfo) UserInfoBottomSheetHeader(item.partner) else ConversationItemBottomSheetHeader(item)
        },
        content = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Each row is gated by membership with `in`, so a duplicate entry in the list
                // still yields one row.
                if(ConversationBottomSheetOption.NavigateToConversation in list) {
                    BottomSheetItem(
                        icon = WarpIconResources.messages,
                        caption = stringResource(R.string.cm_show_conversation),
                        onClick = { showConversation() },
                    )
                }
                if (ConversationBottomSheetOption.NavigateToAd in list) {
                    // Needs both the option and an ad with a title. The caption is "edit" when the
                    // user owns the ad and "show" otherwise.
                    item.ad?.title?.let {
                        BottomSheetItem(
                            icon = WarpIconResources.ads,
                            caption = if (item.ad.isOwner) {
                                stringResource(R.string.cm_edit_ad)
                            } else {
                                stringResource(R.string.cm_show_ad)
                            },
                            onClick = { navigateToAd(item.ad) },
                        )
                    }
                }
                if (ConversationBottomSheetOption.NavigateToProfile in list) {
                    BottomSheetItem(
                        icon = WarpIconResources.user,
                        caption = stringResource(R.string.cm_show_profile),
                        onClick = { showProfile(item.partner?.id ?: "") },
                    )
                }
                if (ConversationBottomSheetOption.ActionBlock in list) {
                    BottomSheetItem(
                        icon = WarpIconResources.block,
                        caption = if (item.isPartnerBlocked)
                            stringResource(R.string.cm_unblock_user)
                        else
                            stringResource(R.string.cm_block_user),
                        onClick = if (item.isPartnerBlocked) onUnblockClick else onBlockClick,
                    )
                }
                if (ConversationBottomSheetOption.ActionReport in list) {
                    BottomSheetItem(
                        icon = WarpIconResources.warning,
                        caption = stringResource(R.string.cm_report_user),
                        onClick = onReportClick,
                    )
                }
                if (ConversationBottomSheetOption.ActionDelete in list) {
                    BottomSheetItem(
                        icon = WarpIconResources.bin,
                        caption = stringResource(R.string.cm_delete_conversation),
                        onClick = { showDeleteDialog = true },
                    )
                }
            }
        },
    )
}
