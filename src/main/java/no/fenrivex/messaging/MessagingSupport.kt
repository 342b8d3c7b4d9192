package no.fenrivex.messaging

import kotlinx.coroutines.flow.StateFlow
import no.fenrivex.android.bottombar.events.badge.providers.MessageCountProvider
import no.fenrivex.nmpmessaging.MessagingUnreadCounterManager

/** The messages tab's badge count: the unread conversations. */
class MessageCountProviderImpl(manager: MessagingUnreadCounterManager) : MessageCountProvider {
    override val count: StateFlow<Int> = manager.unreadCount
}

/** The ad provider's calls that other parts make; messaging itself reads ads through its own service. */
interface AdsProviderService
