package no.fenrivex.android.util.token

import android.content.Context
import androidx.core.content.edit
import java.util.UUID

/** Ids kept on the device. */
object TokenStorage {
    private const val PREFS_NAME = "token_storage"
    private const val KEY_EXPIRABLE_USER_ID = "expirable_user_id"

    /** A random id of this installation for crash reports, made on first use and kept until the app's data is cleared. */
    @JvmStatic
    fun getExpirableUserId(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getString(KEY_EXPIRABLE_USER_ID, null)
            ?: UUID.randomUUID().toString().also { prefs.edit { putString(KEY_EXPIRABLE_USER_ID, it) } }
    }
}
