/*
 * Builds sample conversation data and renders it in Compose previews of the conversation screen.
 * The two preview functions pass a message list to ConversationPreview, which wraps it in
 * ConversationState.Success and hands it to ConversationView with a fixed UI state and a no-op for
 * every callback. Each message factory starts from one default MessageGroup and changes the
 * grouping flags of some items with copy. The partner, ad and conversation-list factories use
 * default parameters that build on each other: a single conversation item takes a default ad and
 * partner, and a multi-conversation item builds one single item per partner. Message ids come from
 * random UUIDs, so they differ on every call.
 */
package no.fenrivex.nmpmessaging.conversation

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import kotlinx.collections.immutable.toImmutableList
import kotlinx.datetime.Instant
import kotlinx.datetime.toInstant
import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.AdStatus
import no.fenrivex.nmpmessaging.data.MessageGroup
import no.fenrivex.nmpmessaging.data.MessageItem
import no.fenrivex.nmpmessaging.data.MessageItemAttachment
import no.fenrivex.nmpmessaging.data.MessageType
import no.fenrivex.nmpmessaging.data.MultiConversationItem
import no.fenrivex.nmpmessaging.data.Partner
import no.fenrivex.nmpmessaging.data.SingleConversationItem
import java.util.Locale
import java.util.UUID

/**
 * Remote image shared as the avatar of the partner from createPartnerPreview and of every
 * generated partner in createMultiConversationItemPreview.
 */
private const val testImageUrl = "https://images.unsplash.com/flagged/photo-1570612861542-284f4c12e75f?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=2340&q=80"

@Composable
@Preview
private fun ConversationTextPreview() {
    NMPTheme {
        ConversationPreview(messageItems = createPreviewTextMessages())
    }
}

@Composable
@Preview(heightDp = 1500)
private fun ConversationImagePreview() {
    NMPTheme {
        ConversationPreview(messageItems = createPreviewImageMessages())
    }
}

/**
 * The default state takes its partner and its ad from freshly built preview items, so the partner
 * id differs on each call; callers may pass null for state. Messages are always shown as
 * ConversationState.Success, so loading or error states never appear through this function.
 */
@Composable
internal fun ConversationPreview(
    messageItems: List<MessageItem>,
    state: ConversationUiState? = ConversationUiState(
        partner = createPartnerPreview(),
        adState = ConversationAdState.Success(createSingleConversationItemPreview().ad!!),
        locale = Locale.getDefault(),
    )
) {
    // Applies NMPTheme itself, so any caller gets the theme; the two previews above wrap it a
    // second time.
    NMPTheme {
        // Every callback is empty and messageThemes is empty, so taps, sends, scrolling and
        // refresh have no effect here.
        ConversationView(
            uiState = state,
            onAction = {},
            state = ConversationState.Success(messageItems),
            onMuteToggleClick = {},
            onTrackEvent = {},
            onRefresh = {},
            onScrolledToBottom = {},
            onSendMessage = { _, _ -> },
            onSystemActionClick = {},
            onImageSelected = {},
            onMessageClicked = {},
            onDisarmedMessageClicked = {},
            onLoadMore = {},
            onAttachmentClick = { _, _, _ -> },
            onMessageLiked = { _, _ -> },
            messageThemes = emptyMap(),
        )
    }
}


/**
 * Preview
 */
internal fun createPreviewTextMessages(): List<MessageItem> {
    // Grouping trace from the default (start false, end false, first true): item one copies to
    // start true and end true while staying first; item two keeps start and end false but sets
    // isFirstGroup false; items three to six use the default unchanged, and item five is again
    // both start and end.
    val group = createDefaultGrouping()
    return listOf(
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            message = "By the way, have you tried that new restaurant downtown? I heard they have great sushi.",
            incoming = false,
            group = group.copy(
                isGroupStart = true,
                isGroupEnd = true,
            ),
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            message = "Sounds like a plan!",
            incoming = false,
            group = group.copy(
                isFirstGroup = false,
            ),
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            message = " heard there's a special screening this weekend. We should go together!",
            incoming = true,
            group = group,
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            message = "Hey! Yeah, I saw it too. I can't wait to watch it!",
            incoming = false,
            group = group,
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            message = "Did you see the new movie trailer? It looks amazing!",
            incoming = true,
            group = group.copy(
                isGroupStart = true,
                isGroupEnd = true,
            ),
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            message = "Hey",
            incoming = true,
            group = group,
        ),
    )
}

/**
 * Mixes emoji-only text (four and three sheep) with plain text and text followed by one emoji. All
 * items are MessageType.TEXT, so any emoji handling must come from the message content alone.
 * Grouping flags follow the same pattern as the text messages.
 */
internal fun createPreviewEmojiMessages(): List<MessageItem> {
    val group = createDefaultGrouping()
    return listOf(
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            message = "Hi",
            incoming = false,
            group = group.copy(
                isGroupStart = true,
                isGroupEnd = true,
            ),
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            message = """🐑🐑🐑🐑""",
            incoming = false,
            group = group.copy(
                isFirstGroup = false,
            ),
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            message = "Ok, thanks!",
            incoming = true,
            group = group,
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            message = """🐑🐑🐑""",
            incoming = false,
            group = group,
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            message = """🐑🐑🐑""",
            incoming = true,
            group = group.copy(
                isGroupStart = true,
                isGroupEnd = true,
            ),
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            message = """Hi🐑""",
            incoming = true,
            group = group,
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            message = "Hello",
            incoming = true,
            group = group,
        ),
    )
}

/**
 * Each attachment has mimeType "image" and an empty imageUrl. Two items have an empty message and
 * two have a caption, one of each direction, so bubbles with and without text are both rendered.
 */
internal fun createPreviewImageMessages(): List<MessageItem> {
    val group = createDefaultGrouping()
    return listOf(
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            message = "",
            incoming = false,
            attachments = listOf(
                MessageItemAttachment(
                    imageUrl = "",
                    mimeType = "image",
                    fileName = "file.pdf",
                    status = null
                )
            ),
            group = group.copy(
                isGroupStart = true,
                isGroupEnd = true,
            ),
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            message = "A moment of serenity amidst the chaos 🌊☮️",
            attachments = listOf(
                MessageItemAttachment(
                    imageUrl = "",
                    mimeType = "image",
                    fileName = "file.pdf",
                    status = null
                )
            ),
            incoming = false,
            group = group.copy(
                isFirstGroup = false,
            ),
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            message = "Weekend adventures with the squad! 🚀🎉",
            incoming = true,
            attachments = listOf(
                MessageItemAttachment(
                    imageUrl = "",
                    mimeType = "image",
                    fileName = "file.pdf",
                    status = null
                )
            ),
            group = group.copy(
                isGroupStart = true,
                isGroupEnd = true,
            ),
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            message = "",
            incoming = true,
            attachments = listOf(
                MessageItemAttachment(
                    imageUrl = "",
                    mimeType = "image",
                    fileName = "file.pdf",
                    status = null
                )
            ),
            group = group,
        ),
    )
}

/**
 * Attachments here have an empty mimeType, unlike the "image" value above. File names cover a
 * short name, a long name and one in right-to-left script. Every item uses the default group
 * without changes.
 */
internal fun createPreviewFileMessages(): List<MessageItem> {
    val group = createDefaultGrouping()
    return listOf(
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            message = "Exploring hidden gems 🗺️🌿",
            incoming = false,
            attachments = listOf(
                MessageItemAttachment(
                    imageUrl = "",
                    mimeType = "",
                    fileName = "file.pdf",
                    status = null
                )
            ),
            group = group,
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            message = "Sunset vibes 🌅✨",
            incoming = true,
            attachments = listOf(
                MessageItemAttachment(
                    imageUrl = "",
                    mimeType = "",
                    fileName = "this_is_a_very_long_file_name.pdf",
                    status = null
                )
            ),
            group = group,
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            message = "",
            incoming = true,
            attachments = listOf(
                MessageItemAttachment(
                    imageUrl = "",
                    mimeType = "",
                    fileName = "فاکتور فروش.pdf",
                    status = null
                )
            ),
            group = group,
        ),
        MessageItem(
            id = UUID.randomUUID().toString(),
            type = MessageType.TEXT.label,
            message = "",
            incoming = false,
            attachments = listOf(
                MessageItemAttachment(
                    imageUrl = "",
                    mimeType = "",
                    fileName = "file.pdf",
                    status = null
                )
            ),
            group = group,
        ),
    )
}


/**
 * Baseline flags copied by every message factory: not a group start, not a group end, but in the
 * first group.
 */
private fun createDefaultGrouping(): MessageGroup =
    MessageGroup(
        isGroupStart = false,
        isGroupEnd = false,
        isFirstGroup = true,
    )

/**
 * The id is a random UUID on every call, while the name and image stay fixed.
 */
internal fun createPartnerPreview(): Partner = Partner(
    id = UUID.randomUUID().toString(),
    name = "Daniel",
    imageUrl = testImageUrl,
)

/**
 * isSold only reaches the default ad; if the caller passes its own ad, isSold has no effect.
 * lastMessage is the partner name, a colon and a fixed Norwegian sentence when the name is
 * non-null, otherwise an empty string. lastInteraction is parsed from an ISO 8601 UTC string, so
 * it is the same instant for every item.
 */
internal fun createSingleConversationItemPreview(
    id: String = UUID.randomUUID().toString(),
    isSold: Boolean = false,
    unreadCount: Int = 0,
    ad: Ad = createAdPreview(isSold = isSold),
    partner: Partner = createPartnerPreview(),
    lastInteraction: Instant = "2022-11-28T09:07:00Z".toInstant(),
) = SingleConversationItem(
    conversationId = id,
    ad = ad,
    partner = partner,
    isBlocked = false,
    lastMessage = if (partner.name != null) {
        """${partner.name}: Denne er til salgs ja! Si ifra dersom du vil reservere den"""
    } else "",
    isMuted = false,
    isReadOnly = false,
    lastInteraction = lastInteraction,
    unreadCount = unreadCount,
)

/**
 * By default nPartners partners are generated, each with an empty id; their names repeat one
 * letter five times, from index plus 97 turned into a char, so index 0 gives "aaaaa", 1 gives
 * "bbbbb" and 2 gives "ccccc". nParticipants is taken from partners.size, so a caller who passes
 * partners directly overrides nPartners. The ad is built inline with the conversation id as its id
 * instead of the empty default in createAdPreview.
 */
internal fun createMultiConversationItemPreview(
    id: String = UUID.randomUUID().toString(),
    isSold: Boolean = false,
    nPartners: Int = 3,
    partners: List<Partner> = (0 until nPartners).map { index ->
        Partner(
            id = "",
            // Name made of the same letter repeated five times
            name = List(5) {
                (index + 97).toChar()
            }.joinToString(""),
            imageUrl = testImageUrl,
        )
    },
    unreadCount: Int = 0,
): MultiConversationItem = MultiConversationItem(
    conversationId = id,
    partners = partners,
    nParticipants = partners.size,
    ad = Ad(
        id = id,
        owner = "ad",
        title = "Flotte telys",
        imageUrl = "https://plus.unsplash.com/premium_photo-1668651148000-fc6c6eb12aa0?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=986&q=80",
        price = "50 kr",
        status = if (isSold) {
            // A sold ad gets a WARNING status titled "Solgt"; an unsold ad gets a null status.
            AdStatus(
                statusType = "WARNING",
                statusTitle = "Solgt"
            )
        } else null,
        isDeleted = false,
    ),
    lastInteraction = "2022-11-28T09:07:00Z".toInstant(),
    unreadCount = unreadCount,
    conversations = partners
        .map {
            // Each child conversation is built with only its partner given, so it gets its own
            // random conversation id, an unsold default ad, zero unread messages and the fixed
            // timestamp, whatever isSold and unreadCount the parent has.
            createSingleConversationItemPreview(
                partner = it
            )
        }.toImmutableList()
)

/**
 * Every parameter has a default; title and imageUrl are nullable, so callers can pass null to
 * render an ad without a title or an image. Owner, price and isDeleted are fixed for every ad.
 */
internal fun createAdPreview(
    adId: String = "",
    title: String? = "Flotte telys",
    isSold: Boolean = false,
    imageUrl: String? = "https://plus.unsplash.com/premium_photo-1668651148000-fc6c6eb12aa0?ixlib=rb-4.0.3&ixid=MnwxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8&auto=format&fit=crop&w=986&q=80"
) = Ad(
    id = adId,
    owner = "ad",
    title = title,
    imageUrl = imageUrl,
    price = "50 kr",
    status = if (isSold) {
        // Status is set only when isSold is true, so the default ad has a null status.
        AdStatus(
            statusType = "WARNING",
            statusTitle = "Solgt"
        )
    } else null,
    isDeleted = false,
)
