package no.fenrivex.android.appupgrade

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/** Brings the user to the app's store page to update it. */
object AppUpgradeUtils {
    /** Opens the store page of this app; [finishAfter] also closes the activity. No activity: nothing happens. */
    fun attemptImmediateUpdate(activity: Activity?, finishAfter: Boolean) {
        activity ?: return
        val storePage = Uri.parse("market://details?id=" + activity.packageName)
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, storePage))
        } catch (e: ActivityNotFoundException) {
            return
        }
        if (finishAfter) activity.finish()
    }
}
