package no.fenrivex.android.notifications.push

import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.android.notifications.fcm.FCMMessagingService
import no.fenrivex.android.util.crashes.IAssertUtils
import no.fenrivex.authdata.SpidInfo

/**
 * Shows a received push message as its notification. A message addressed to another user than the one logged in
 * (the legacy "userid" key) shows nothing, and [callback] refreshes this device's registration.
 */
class PushMessageController(
    private val context: Context,
    private val notificationResolver: NotificationResolver,
    private val spidInfo: SpidInfo,
    private val callback: () -> Unit,
    private val assertUtils: IAssertUtils,
) {
    fun handlePushMessage(message: RemoteMessage) {
        val data = message.data
        val userId = data[FCMMessagingService.LEGACY_GCM_USERID]
        if (userId != null && userId != "${spidInfo.finnUserId}") {
            callback()
            return
        }
        val resolved = notificationResolver.resolve(data)
        if (resolved == null) {
            NmpLog.i(this, "Push message not shown, type: %s", data["type"].toString())
            return
        }
        val (notification, pushMessage) = resolved
        notification.show(context, pushMessage)
    }
}
