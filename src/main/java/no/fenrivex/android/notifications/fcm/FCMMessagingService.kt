/*
 * Receives Firebase Cloud Messaging callbacks and passes them on. Non-empty data messages go
 * through one PushMessageController, and new tokens go to FCMDeviceHandler. A deleted-messages
 * notice calls refreshDeviceIdWithBackend, which the controller can also call back into.
 * Dependencies come from Koin, partly lazily through inject and partly resolved at construction
 * with get. Two process-wide counters drive sampled logging, and message handling runs one call at
 * a time per instance.
 */
package no.fenrivex.android.notifications.fcm

import android.annotation.SuppressLint
import androidx.annotation.WorkerThread
import androidx.appcompat.view.ContextThemeWrapper
import androidx.compose.runtime.internal.StabilityInferred
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.oblera.nmp.android.log.NmpLog
import java.util.concurrent.atomic.AtomicInteger
import no.fenrivex.android.notifications.push.PushMessageController
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.dna.R
import no.fenrivex.fcm.data.FCMDeviceHandler
import org.koin.android.ext.android.get
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Our sole purpose in life is to integrate with android, get notified of events about
 * Firebase Cloud Messaging and forward these events to the appropriate domain classes.
 */
@StabilityInferred(parameters = 0)
class FCMMessagingService : FirebaseMessagingService(), KoinComponent {
    companion object {
        const val LEGACY_GCM_USERID = "userid"
        /**
         * Kept in the companion so the counts are shared by every instance in the process and
         * survive the service being recreated.
         */
        private val receivedMessages = AtomicInteger()
        private val instantiations = AtomicInteger()
    }

    // We cannot use injection into constructor. The lazy modifier makes the injection lazy.
    private val spidInfo: SpidInfo by inject()
    private val deviceHandler: FCMDeviceHandler by inject()

    /**
     * Built when the service instance is constructed, so these get() calls resolve their Koin
     * dependencies at that point, unlike the lazy fields above; the controller's context is themed
     * with Theme_NMP.
     */
    private val pushMessageController =
        PushMessageController(
            context = ContextThemeWrapper(this, R.style.Theme_NMP),
            notificationResolver = get(),
            spidInfo = get(),
            callback = ::refreshDeviceIdWithBackend,
            assertUtils = get(),
        )

    override fun onCreate() {
        super.onCreate()

        // Logs every tenth creation: the first call sees 0 and logs a count of 1, and the eleventh
        // sees 10 and logs 11.
        if (instantiations.getAndIncrement() % 10 == 0) {
            NmpLog.i(this, "Instantiation count: %d", instantiations.get())
        }
    }

    /**
     * @see com.google.firebase.messaging.FirebaseMessagingService
     */
    @WorkerThread
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (receivedMessages.getAndIncrement() % 10 == 0) {
            NmpLog.i(this, "Messages received: ${receivedMessages.get()} type: ${remoteMessage.data["type"]}")
        }

        val startTime = System.currentTimeMillis()

        // Messages with an empty data map are not handled, but they are still counted and timed.
        if (remoteMessage.data.isNotEmpty()) {
            executeCommand(remoteMessage)
        }

        // Any handling that takes over one second is logged along with the running message count.
        val timeTaken = System.currentTimeMillis() - startTime
        if (timeTaken > 1000) {
            NmpLog.i(
                this,
                "Processing notification took too long! (duration: %dms, message count: %d)",
                timeTaken,
                receivedMessages.get(),
            )
        }
    }

    /**
     * @see com.google.firebase.messaging.FirebaseMessagingService
     */
    @WorkerThread
    override fun onNewToken(newToken: String) {
        NmpLog.i(this, "Received new token")
        deviceHandler.onTokenRefresh(newToken)
    }

    /**
     * @see com.google.firebase.messaging.FirebaseMessagingService
     */
    @WorkerThread
    override fun onDeletedMessages() {
        refreshDeviceIdWithBackend()
    }

    /**
     * If the user is authenticated, the device is unregistered on the backend.
     * If the user is not authenticated, the stored token is cleared.
     */
    @SuppressLint("RxLeakedSubscription", "CheckResult")
    private fun refreshDeviceIdWithBackend() {
        // With an authentication header, the device is unregistered on the backend and a failure
        // is only logged; without one, the stored token is cleared locally.
        spidInfo.authenticationHeader.orElse(null)?.let { authHeader ->
            deviceHandler.unregisterDevice(
                authHeader,
            ).subscribe({ }) { t -> NmpLog.e(this, "Could not unregister device", t) }
        }
            ?: deviceHandler.clearToken()
    }

    /**
     * Only one handlePushMessage call runs at a time on this instance.
     */
    @Synchronized
    private fun executeCommand(message: RemoteMessage) {
        pushMessageController.handlePushMessage(message)
    }
}
