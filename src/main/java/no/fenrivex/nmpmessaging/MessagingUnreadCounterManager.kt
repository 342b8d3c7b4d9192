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

/**
 * The number of unread conversations, shown on the messages tab. The messaging server sends it
 * as an "unread_count" event whenever it changes; [refreshCounter] shows the last known count.
 */
class MessagingUnreadCounterManager(
    private val realTimeMessagingRepository: RealTimeMessagingRepository,
    private val badgeUpdater: BottomBarBadgeEventPublisher,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val _unreadCount = MutableStateFlow(0)
    val unreadCount: StateFlow<Int> = _unreadCount

    init {
        scope.launch {
            realTimeMessagingRepository.events.collect { event ->
                if (event.type == UNREAD_COUNT_EVENT) {
                    event.data.trim().toIntOrNull()?.let {
                        _unreadCount.value = it
                        refreshCounter()
                    }
                }
            }
        }
    }

    fun refreshCounter() {
        badgeUpdater.publish(TabKey.MESSAGES, _unreadCount.value)
    }

    companion object {
        const val UNREAD_COUNT_EVENT = "unread_count"
    }
}
