package no.fenrivex.nmpmessaging.conversation.header

import androidx.compose.ui.unit.dp

/** The sizes of the conversation header's images, collapsed in the bar and expanded above the messages. */
internal object ConversationToolbar {
    val collapsedProfileImageSize = 40.dp
    val expandedProfileImageSize = 80.dp
    val collapsedAdImageSize = 40.dp
    val expandedAdImageSize = 96.dp
}
