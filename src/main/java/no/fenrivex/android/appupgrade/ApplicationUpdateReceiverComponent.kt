package no.fenrivex.android.appupgrade

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import no.fenrivex.androidutils.GooglePlay

/**
 * Asks the user to update the app when an intent says this version is no longer served
 * ([EXTRA_UPGRADE_REQUIRED]); the dialog leads to the store listing and goes with the activity.
 */
class ApplicationUpdateReceiverComponent : DefaultLifecycleObserver {
    private var dialog: AlertDialog? = null

    fun checkUpgradeRequired(activity: Activity, intent: Intent) {
        if (!intent.getBooleanExtra(EXTRA_UPGRADE_REQUIRED, false)) return
        dialog?.dismiss()
        dialog = AlertDialog.Builder(activity)
            .setMessage(R.string.app_update_immediate)
            .setPositiveButton(R.string.app_update_dialog_action_update) { _, _ ->
                GooglePlay.goToAppListing(activity) {
                    Toast.makeText(activity, R.string.app_update_immediate_gms_missing, Toast.LENGTH_LONG).show()
                }
            }
            .show()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        dialog?.dismiss()
        dialog = null
    }

    companion object {
        const val EXTRA_UPGRADE_REQUIRED = "UPGRADE_REQUIRED"
    }
}
