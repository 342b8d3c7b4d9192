package no.fenrivex.testutils.firebaseTestLab

import android.content.Context
import android.provider.Settings

/** Whether the app runs on a Firebase Test Lab device, which sets the "firebase.test.lab" system setting. */
object FirebaseTestLabUtils {
    @JvmStatic
    fun isTestLab(context: Context): Boolean =
        Settings.System.getString(context.contentResolver, "firebase.test.lab") == "true"
}
