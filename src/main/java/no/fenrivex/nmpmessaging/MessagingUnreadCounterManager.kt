package no.fenrivex.nmpmessaging

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.bottombar.events.badge.BottomBarBadgeEventPublisher
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.nmpmessaging.data.RealTimeMessagingRepository
import no.fenrivex.nmpmessaging.data.UserInfoProvider
import no.fenrivex.nmpmessaging.data.services.MessagingService
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The number of unread conversations, shown on the messages tab. It is asked from the messaging
 * server on [refreshCounter], and again whenever the live connection tells of a message received
 * or read.
 */
class MessagingUnreadCounterManager(
    private val userInfoProvider: UserInfoProvider,
    private val messagingService: MessagingService,
    private val realTimeMessagingRepository: RealTimeMessagingRepository,
) : KoinComponent {
    private val badgeUpdater: BottomBarBadgeEventPublisher by inject()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val _unreadCount = MutableStateFlow(0)
    val unreadCount: StateFlow<Int> = _unreadCount

    init {
        scope.launch {
            realTimeMessagingRepository.events.collect { event ->
                if (event.type in COUNT_EVENTS) refreshCounter()
            }
        }
    }

    fun refreshCounter() {
        scope.launch {
            val userId = userInfoProvider.getUserId()
            val count = if (userId.isEmpty() || userId == "0") {
                0
            } else {
                runCatching { messagingService.getUnreadCount(userId).unreadCount }.getOrElse { return@launch }
            }
            _unreadCount.value = count
            badgeUpdater.publish(TabKey.MESSAGES, count)
        }
    }

    private companion object {
        val COUNT_EVENTS = setOf("OWNER_MESSAGE_RECEIVED", "OWNER_READ_MESSAGE", "OWNER_CONVERSATION_DELETED")
    }
}
