/*
 * Reads and writes string and boolean settings in one private SharedPreferences file named
 * user_preferences. Setters use apply, so the in-memory value changes at once while the disk write
 * happens later.
 */
package no.fenrivex.storage

import android.content.Context
import android.content.SharedPreferences

/** The user's small settings, kept in the app's shared preferences. */
open class UserPreferences(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE)

    /**
     * Null when the key was never set.
     */
    fun getPref(key: String): String? = prefs.getString(key, null)

    fun setPref(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    fun setBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }
}
