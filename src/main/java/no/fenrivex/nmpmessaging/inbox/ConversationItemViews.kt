/*
 * Draws inbox rows for both kinds of ConversationItem, a single conversation or the group of
 * conversations about one ad, plus the smaller pieces around them: the image square, the title,
 * the status badge and the spinner shown while the next page loads. ConversationItem reads the
 * unread count and preview from whichever subtype it gets. It hands every tap and long press back
 * through its callbacks and keeps no state of its own; selection and highlighting come in as
 * parameters.
 */
package no.fenrivex.nmpmessaging.inbox

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.formatting.date.NmpDateFormatter
import no.fenrivex.nmpmessaging.components.RoundCheckBox
import no.fenrivex.nmpmessaging.data.MultiConversationItem
import no.fenrivex.nmpmessaging.data.SingleConversationItem
import androidx.compose.runtime.remember
import no.fenrivex.android.Flavor
import no.fenrivex.nmpmessaging.data.ConversationItem as ConversationItemData

/**
 * One inbox row: the ad's image, the title, the last message or the number of conversations,
 * the time and the unread count. A tap opens it (or, while selecting, selects it); a long press
 * asks for its actions.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ConversationItem(
    conversation: ConversationItemData,
    onSelect: (ConversationItemData) -> Unit,
    selectedConversation: String?,
    onConversationItemClicked: (ConversationItemData) -> Unit,
    onConversationItemLongPress: (ConversationItemData) -> Unit,
    conversationItemImage: (@Composable (ConversationItemData) -> Unit)?,
    isSelected: Boolean,
    selectionMode: Boolean,
    itemTitle: String,
    displayImages: Boolean,
) {
    val colors = WarpTheme.colors
    // The sealed interface makes this when exhaustive; a grouped row counts the unseen messages of
    // all its conversations.
    val unread = when (conversation) {
        is SingleConversationItem -> conversation.unseenCounter
        is MultiConversationItem -> conversation.totalUnseenCounter
    }
    // The row is highlighted when its id matches selectedConversation, and for a grouped row that
    // id is the ad id; isSelected plays no part here and only drives the checkbox.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (conversation.id == selectedConversation) colors.surface.sunken else colors.background.default)
            .combinedClickable(
                onClick = { if (selectionMode) onSelect(conversation) else onConversationItemClicked(conversation) },
                onLongClick = { onConversationItemLongPress(conversation) },
            )
            .padding(horizontal = WarpDimensions.space2, vertical = WarpDimensions.space1),
        horizontalArrangement = Arrangement.spacedBy(WarpDimensions.space2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The checkbox shows only in selection mode, where a tap goes to onSelect instead of
        // opening the row.
        if (selectionMode) RoundCheckBox(checked = isSelected)
        if (displayImages) {
            // A caller-supplied image composable replaces the default ad image, which is used only
            // when none is given.
            conversationItemImage?.invoke(conversation) ?: InboxConversationItemImage(conversation)
        }
        // weight(1f) gives the text column all the space left beside the image and the date
        // column, so long titles and previews are cut with an ellipsis instead of pushing the date
        // off.
        Column(modifier = Modifier.weight(1f)) {
            ConversationItemTitle(itemTitle)
            // A single row shows "name: preview" and drops whichever part is null or empty, so a
            // partner named A with an empty preview gives just "A". A grouped row lists its
            // partners' names, joined by commas.
            val preview = when (conversation) {
                is SingleConversationItem -> listOfNotNull(conversation.partner?.name, conversation.lastMessagePreview)
                    .filter { it.isNotEmpty() }.joinToString(": ")
                is MultiConversationItem -> conversation.partners.mapNotNull { it.name }.joinToString(", ")
            }
            WarpText(
                preview,
                style = if (unread > 0) WarpTextStyle.BodyStrong else WarpTextStyle.Body,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        Column(horizontalAlignment = Alignment.End) {
            conversation.lastMessageDate?.let { date ->
                val resources = LocalContext.current.resources
                // The formatter is kept across recompositions and rebuilt only when the resources
                // object changes.
                val formatter = remember(resources) { NmpDateFormatter(Flavor.fromBuildConfig(), resources) }
                WarpText(formatInstant(resources, date, dateFormatter = formatter), style = WarpTextStyle.Detail)
            }
            // The badge appears only for a positive count, so zero hides it.
            if (unread > 0) WarpBadge(text = unread.toString(), style = WarpBadgeStyle.Info)
        }
    }
}

/** The ad's image at the start of a row, or an empty square without one. */
@Composable
fun InboxConversationItemImage(item: ConversationItemData, paddingValues: PaddingValues = PaddingValues(0.dp)) {
    // With no ad or no image the model is null, and only the sunken background of the 56 dp
    // rounded square shows, which keeps rows aligned.
    GlideImage(
        imageModel = item.ad?.image,
        modifier = Modifier
            .padding(paddingValues)
            .size(56.dp)
            .clip(RoundedCornerShape(WarpDimensions.space1))
            .background(WarpTheme.colors.surface.sunken),
    )
}

@Composable
fun ConversationItemTitle(title: String) {
    WarpText(title, style = WarpTextStyle.BodyStrong, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

/** The ad's status, such as sold, as a badge; [color] names the badge's style. */
@Composable
fun SoldRibbon(text: String, color: String) {
    // Only the colour name "warning" gives the warning style; any other value falls back to info.
    WarpBadge(text = text, style = if (color == "warning") WarpBadgeStyle.Warning else WarpBadgeStyle.Info)
}

@Composable
fun ConversationListLoadingNextPageItem() {
    // A centred spinner the width of the list.
    Box(modifier = Modifier.fillMaxWidth().padding(WarpDimensions.space2), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(WarpDimensions.space3))
    }
}
