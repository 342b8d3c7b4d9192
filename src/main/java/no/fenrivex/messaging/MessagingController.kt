package no.fenrivex.messaging

import com.birkett.controllers.Controller
import no.fenrivex.nmpmessaging.MessagingUnreadCounterManager
import no.fenrivex.nmpmessaging.data.RealTimeMessagingRepository

/** Keeps the live messaging connection open while the activity is in front, and the unread badge current. */
class MessagingController(
    private val messagingUnreadCounterManager: MessagingUnreadCounterManager,
    private val messagingRepository: RealTimeMessagingRepository,
) : Controller() {
    override fun onResume() {
        messagingRepository.connect()
        messagingUnreadCounterManager.refreshCounter()
    }

    override fun onPause() {
        messagingRepository.disconnect()
    }
}
