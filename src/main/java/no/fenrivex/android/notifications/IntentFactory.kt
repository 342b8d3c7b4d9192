package no.fenrivex.android.notifications

import android.content.Context
import android.content.Intent

/** The intent that a notification opens: the app's start activity, which reads the notification's extras. */
class IntentFactory {
    fun create(context: Context): Intent =
        (context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent().setPackage(context.packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
}
