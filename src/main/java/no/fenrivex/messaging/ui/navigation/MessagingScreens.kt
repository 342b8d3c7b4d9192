/*
 * Messaging's navigation destinations as values, each carrying what its screen needs: a
 * conversation, the inbox, an ad's conversation group and the image viewer.
 */
package no.fenrivex.messaging.ui.navigation

import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.nmpmessaging.data.Partner

sealed interface MessagingScreens : NavigationDestination {
    /**
     * Only conversationId is required; the rest default to null.
     */
    data class Conversation(
        val conversationId: String,
        val partnerId: String? = null,
        val itemId: String? = null,
        val itemType: String? = null,
        val partner: Partner? = null,
    ) : MessagingScreens

    data object Inbox : MessagingScreens

    data class ConversationGroup(val groupId: String, val itemType: String) : MessagingScreens

    data class ConversationImageViewer(val path: String, val mimeType: String) : MessagingScreens
}
