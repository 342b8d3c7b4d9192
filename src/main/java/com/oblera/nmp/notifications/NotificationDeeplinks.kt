package com.oblera.nmp.notifications

import android.content.Intent
import android.os.Parcelable
import androidx.core.content.IntentCompat
import no.fenrivex.android.navigation.NotificationDeeplink

/** Hands the screen a notification leads to (the intent's "NOTIFICATION_DEEPLINK" extra), if there is one, to [onDeeplink]. */
fun checkIntentForNotificationDeeplink(intent: Intent, onDeeplink: (NotificationDeeplink) -> Unit) {
    (IntentCompat.getParcelableExtra(intent, EXTRA_NOTIFICATION_DEEPLINK, Parcelable::class.java) as? NotificationDeeplink)
        ?.let(onDeeplink)
}

const val EXTRA_NOTIFICATION_DEEPLINK = "NOTIFICATION_DEEPLINK"
